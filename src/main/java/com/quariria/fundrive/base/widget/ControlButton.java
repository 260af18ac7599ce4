/*
 * FrameLayout that shows a round icon with a name beneath. It is set up either from XML attributes
 * or as a recycler item through IViewData.update, which forwards to setCmdView. The constructor
 * reads the title and icon attributes, inflates the layout, then applies them. applyAttributes
 * needs both views already found, so it must follow initViews. setEnabled restyles the icon for
 * the enabled and disabled states.
 */
package com.quariria.fundrive.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quariria.fundrive.R;
import com.quariria.fundrive.datasource.network.entity.ControlBean;
import com.quariria.library.recycler.IViewData;

public class ControlButton extends FrameLayout implements IViewData<ControlBean> {
    private int iconRes;
    private String title;
    private TextView nameView;
    private ImageView iconView;

    public ControlButton(@NonNull Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ControlButton);

        if (ta != null) {
            title = ta.getString(R.styleable.ControlButton_ctrl_b_title);
            // A resource id of 0 marks a missing icon, and an empty title marks a missing name.
            // applyAttributes skips either one in that case.
            iconRes = ta.getResourceId(R.styleable.ControlButton_ctrl_a_icon, 0);
        }

        if (ta != null) {
            ta.recycle();
        }
    }

    private void applyAttributes() {
        if (!TextUtils.isEmpty(title)) {
            nameView.setText(title);
        }

        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
    }

    public void setCmdView(ControlBean cmdValue) {
        // isMain == 1 hides the name and uses the main default drawable. Any other value shows the
        // bean's name and uses the sub-control default.
        if (cmdValue.isMain == 1) {
            nameView.setVisibility(GONE);
        } else {
            nameView.setVisibility(VISIBLE);
            nameView.setText(cmdValue.name);
        }

        // The default drawable is chosen by command type and used as placeholder and error image
        // while the remote icon loads through Glide.
        int res = cmdValue.isMain == 1 ? R.drawable.icon_main_default : R.drawable.icon_sub_control_default;
        RequestOptions options = new RequestOptions().placeholder(res)
                .error(res)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // DiskCacheStrategy.NONE keeps the icon out of Glide's disk cache. into(iconView) replaces
        // any earlier request on the same view, which matters when recycled items rebind.
        RequestBuilder<Drawable> load = Glide.with(getContext()).load(cmdValue.icon);
        load.apply(options);
        load.into(iconView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled uses the stroked background at 30% alpha, and enabled uses the filled one at
        // full alpha. The name text is white in both states.
        iconView.setBackgroundResource(enabled ? R.drawable.bg_oval_265ac8fa : R.drawable.bg_oval_stroke_4c0ebeff);
        iconView.setAlpha(enabled ? 1f : 0.3f);
        nameView.setTextColor(Color.parseColor("#ffffff"));
    }

    public ControlButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
        applyAttributes();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_control_button, this);
        iconView = findViewById(R.id.img_control_btn);
        nameView = findViewById(R.id.txt_control_name);
    }

    @Override
    public void update(ControlBean value) {
        // Recycler binding entry point. The bean's name and icon replace whatever came from XML
        // attributes.
        setCmdView(value);
    }
}
