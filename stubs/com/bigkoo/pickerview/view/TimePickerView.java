// Stand-in for com.bigkoo.pickerview.view.TimePickerView (contrarywind Android-PickerView, not served): a
// wheel for each of year, month, day, hour, minute and second, those off in the type hidden. It opens on
// now (inside the range when one is set); submit reports the date the wheels show, the day cut to the
// month's length and the date kept inside the range. Without a range the years run 1900-2100.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final WheelView[] wheels = new WheelView[FIELDS.length];
    private final int[] minValues = new int[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    @Override
    protected void addWheels(LinearLayout row) {
        Calendar initial = clamp(Calendar.getInstance());
        int[] maxValues = {
                options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100, 12, 31, 23, 59, 59};
        minValues[0] = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        minValues[1] = 1;
        minValues[2] = 1;
        for (int i = 0; i < FIELDS.length; i++) {
            List<String> labels = new ArrayList<>();
            for (int value = minValues[i]; value <= maxValues[i]; value++) {
                labels.add(value + LABELS[i]);
            }
            WheelView wheel = new WheelView(options.context);
            wheel.setCyclic(false);
            wheel.setAdapter(new ArrayWheelAdapter<>(labels));
            int value = initial.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            wheel.setCurrentItem(value - minValues[i]);
            boolean shown = options.type == null || i >= options.type.length || options.type[i];
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            row.addView(wheel, wheelParams());
            wheels[i] = wheel;
        }
    }

    @Override
    protected void returnData(View clicked) {
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = minValues[i] + wheels[i].getCurrentItem();
        }
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(values[0], values[1] - 1, 1);
        int day = Math.min(values[2], date.getActualMaximum(Calendar.DAY_OF_MONTH));
        date.set(values[0], values[1] - 1, day, values[3], values[4], values[5]);
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(clamp(date).getTime(), clicked);
        }
    }

    private Calendar clamp(Calendar date) {
        if (options.startDate != null && date.before(options.startDate)) {
            return (Calendar) options.startDate.clone();
        }
        if (options.endDate != null && date.after(options.endDate)) {
            return (Calendar) options.endDate.clone();
        }
        return date;
    }
}
