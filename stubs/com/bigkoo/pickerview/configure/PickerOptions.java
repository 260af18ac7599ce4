// Stand-in for com.bigkoo.pickerview.configure.PickerOptions (contrarywind Android-PickerView, not served):
// what a builder collects for the picker view it builds.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public int cancelColor = Color.parseColor("#666666");
    public int submitColor = Color.parseColor("#057DFF");
    public String cancelText = "取消";
    public String submitText = "确定";
    /**
     * Which time wheels show: year, month, day, hour, minute, second.
     */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar startDate;
    public Calendar endDate;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
