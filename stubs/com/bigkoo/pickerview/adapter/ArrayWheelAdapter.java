// Stand-in for com.bigkoo.pickerview.adapter.ArrayWheelAdapter (contrarywind Android-PickerView, not served):
// a list shown on a WheelView (SwitchCarFragment's licence plates, the option pickers).
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }
}
