/*
 * Shows a row with two texts and an icon through the ImageTextBinding data binding. The
 * constructor reads the XML attributes into fields first, then initViews inflates
 * view_two_left_text_image and copies only the values that are set onto the bound views.
 * setOnClickListener is redirected so that, when clickOnRightImage is true, only the icon reacts
 * to clicks rather than the whole row.
 */
package com.quariria.fundrive.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quariria.fundrive.R;
import com.quariria.fundrive.binding.ImageTextBinding;

public class TwoLeftTextImageView extends LinearLayout {

    private ImageTextBinding binding;
    private String              primaryText;
    private String              secondaryText;
    private Drawable            rightImage      = null;
    private boolean             clickOnRightImage;

    public TwoLeftTextImageView(Context context) {

        this(context, null);
    }

    public TwoLeftTextImageView(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public TwoLeftTextImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        // Attributes must be read before initViews, because initViews only copies the fields they
        // fill.
        readAttributes(context, attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TwoLeftTextImageView);
        if (ta != null) {
            // primaryText ends up on mLeftText and secondaryText on mRightText.
            primaryText = ta.getString(R.styleable.TwoLeftTextImageView_tlti_b_primaryText);
            secondaryText = ta.getString(R.styleable.TwoLeftTextImageView_tlti_a_secondaryText);
            clickOnRightImage = ta.getBoolean(R.styleable.TwoLeftTextImageView_tlti_c_clickOnRightImage, false);
            // getDrawable returns null when the attribute is absent, and the icon then keeps the
            // drawable from the layout.
            rightImage = ta.getDrawable(R.styleable.TwoLeftTextImageView_tlti_d_rightImage);
        }
        if (null != ta) {
            ta.recycle();
        }
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is returned, binding stays null and later calls that use it, such as
        // setRightImgSrc, throw NullPointerException.
        if (inflater != null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.view_two_left_text_image, this, true);
            if (!TextUtils.isEmpty(primaryText)) {
                binding.mLeftText.setText(primaryText);
            }
            if (!TextUtils.isEmpty(secondaryText)) {
                binding.mRightText.setText(secondaryText);
            }
            if (null != rightImage) {
                binding.mIcon.setImageDrawable(rightImage);
            }
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {

        // With clickOnRightImage the listener goes to the icon alone, so taps elsewhere on the row
        // are not delivered to it.
        if (clickOnRightImage) {
            binding.mIcon.setOnClickListener(onClickListener);
        } else {
            super.setOnClickListener(onClickListener);
        }
    }

    public void setRightImgSrc(Drawable drawable) {

        binding.mIcon.setImageDrawable(drawable);
    }
}
