// Stand-in for com.bigkoo.pickerview.listener.OnTimeSelectListener (contrarywind Android-PickerView, not
// served): told the chosen date and the button that confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
