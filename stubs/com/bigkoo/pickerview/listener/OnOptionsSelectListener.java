// Stand-in for com.bigkoo.pickerview.listener.OnOptionsSelectListener (contrarywind Android-PickerView, not
// served): told the chosen index of each option wheel (a one-wheel picker gives 0 for the other two) and
// the button that confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
