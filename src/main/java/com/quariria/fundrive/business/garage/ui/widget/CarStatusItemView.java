/*
 * Binds a CarStatusItem into an inflated status row. The name and value become title and subtitle
 * text, the value picks the name colour, and the icon id supplies the image.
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
import com.quariria.fundrive.binding.CarStatusItemBinding;
import com.quariria.library.recycler.IViewData;

public class CarStatusItemView extends FrameLayout implements IViewData<CarStatusItem> {
    CarStatusItemBinding binding;
    CarStatusItem itemData;
    public CarStatusItemView(@NonNull Context context) {
        this(context, null);
    }

    public CarStatusItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarStatusItemView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation happens in the constructor, so binding exists before the first update.
        initViews();
    }


    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = DataBindingUtil.inflate(inflater, R.layout.view_car_status_item, this, true);
    }


    @Override public void update(CarStatusItem data) {
        this.itemData = data;
        binding.setItem(data);
        binding.setTitleText(data.name);
        binding.setSubtitleText(data.value);
        // The name turns cyan only when the value is exactly "开". Any other value, for example
        // "关", gives grey.
        binding.nameView.setTextColor(
            binding.getSubtitleText().equals("开") ? getResources().getColor(R.color.color_00e5ff)
                : getResources().getColor(R.color.color_606467));
        // icon is used as a drawable resource id, so it must name an existing drawable or the
        // resource lookup throws.
        binding.iconView.setImageDrawable(getResources().getDrawable(data.icon));
    }
}
