/*
 * Shows one CarEntity as a garage card. update binds the car, shows the trash control only for the
 * car whose VIN matches the one held by SelectedCarManager, and then sets the status label. The
 * label's text, background and colour depend on ownership, a status string and an integer key
 * state. If the system inflater is missing, binding stays null and update does nothing.
 */
package com.quariria.fundrive.business.garage.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quariria.fundrive.R;
import com.quariria.fundrive.binding.CarCardBinding;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.fundrive.garage.cache.SelectedCarManager;
import com.quariria.library.recycler.IViewData;

public class GarbageCarCardView extends FrameLayout implements IViewData<CarEntity> {
    private CarCardBinding binding;

    public GarbageCarCardView(@NonNull Context context) {
        this(context, null);
    }

    public GarbageCarCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarbageCarCardView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.view_car_card, this, true);

    }

    private void updateLabel(CarEntity data) {
        // Owners get 已激活 when status is "1" and 开始激活→ otherwise. keyState 5 then overrides either
        // label with 已冻结 and no highlight. For example, an owner with status "1" and keyState 5
        // ends as 已冻结 in orange.
        if (data.isOwner()) {
            boolean taken = data.getStatus().equals("1");
            binding.setHighlighted(true);
            if (taken) {
                setLabelTextStatus("已激活", R.drawable.bg_round_rect_26white, Color.WHITE);
            } else {
                setLabelTextStatus("开始激活→", R.drawable.bg_round_rect_5699ff, Color.WHITE);
            }
            if (data.getKeyState() == 5) {
                binding.setHighlighted(false);
                setLabelTextStatus("已冻结", R.drawable.bg_round_rect_ff9500, Color.parseColor("#ff9500") );
            }
        } else {
            // Non-owners map keyState 2, 1 and 5 to a label. Any other value leaves the label and
            // highlight as an earlier update set them.
            if (data.getKeyState() == 2) {
                binding.setHighlighted(true);
                setLabelTextStatus("使用中", R.drawable.bg_round_rect_26white, Color.WHITE);
            } else if (data.getKeyState() == 1) {
                binding.setHighlighted(false);
                setLabelTextStatus("下载后使用→", R.drawable.bg_round_rect_5699ff,
                        Color.WHITE);
            } else if (data.getKeyState() == 5) {
                binding.setHighlighted(false);
                setLabelTextStatus("已冻结", R.drawable.bg_round_rect_ff9500, Color.parseColor("#ff9500") );
            }
        }
    }

    private void setLabelTextStatus(String s, int background, int textColor) {
        // vinText serves as the label here, so its text, background and colour always change
        // together.
        binding.vinText.setText(s);
        binding.vinText.setBackgroundResource(background);
        binding.vinText.setTextColor(textColor);
    }

    @Override public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // Passes the listener to the card container and the label, so taps on either reach it.
        binding.cardContainer.setOnClickListener(l);
        binding.vinText.setOnClickListener(l);
    }

    @Override public void update(CarEntity data) {
        if (binding != null) {
            binding.setCar(data);
            // getVinNo must be non-null, because equals is called on it.
            binding.setTrashVisible(data.getVinNo().equals(SelectedCarManager.getInstance().getSelectedVin()));
            updateLabel(data);
        }
    }
}
