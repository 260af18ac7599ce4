// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (contrarywind Android-PickerView, not served):
// one wheel over the list given to setPicker; submit reports the chosen index as options1.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private List<T> items;
    private WheelView wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> items) {
        this.items = items;
        if (wheel != null) {
            wheel.setAdapter(new ArrayWheelAdapter<>(items));
        }
    }

    @Override
    protected void addWheels(LinearLayout row) {
        wheel = new WheelView(options.context);
        wheel.setCyclic(false);
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        row.addView(wheel, wheelParams());
    }

    @Override
    protected void returnData(View clicked) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, clicked);
        }
    }
}
