/*
 * Binds a PersonalItem into a selectable card, showing its two texts and a checked state taken
 * from its send-to-vehicle flag.
 */
package com.quariria.fundrive.business.garage.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quariria.fundrive.R;
import com.quariria.fundrive.binding.SelectItemBinding;
import com.quariria.library.recycler.IViewData;

public class PersonalItemView extends FrameLayout implements IViewData<PersonalItem> {
    SelectItemBinding binding;
    public PersonalItemView(@NonNull Context context) {
        this(context, null);
    }

    public PersonalItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalItemView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = DataBindingUtil.inflate(inflater, R.layout.view_personal_item_card, this, true);
        // Starts unchecked until update supplies the item's flag.
        binding.setChecked(false);
    }

    @Override public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // Besides the view itself, only the icon child shares the listener.
        binding.icon.setOnClickListener(l);
    }

    @Override public void update(PersonalItem data) {
        // The item's title goes to the subtitle slot and its subTitle goes to the title slot.
        binding.setSubtitle(data.getTitle());
        binding.setTitle(data.getSubTitle());
        // Checked only when the flag is exactly 1. A value of 0, or any other value such as 2,
        // shows unchecked.
        binding.setChecked(data.getIsSendToVehicle() == 1);
    }
}
