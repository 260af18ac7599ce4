/*
 * Shows a text with an image beside it, both optional and taken from XML attributes, inside a
 * data-bound layout. Attributes are read before inflation so they can be applied right away. A
 * click listener goes either to the image alone or to the whole view, depending on an attribute.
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
import com.quariria.fundrive.binding.BaseImageTextBinding;

public class TextImageView extends LinearLayout {
    private BaseImageTextBinding binding;
    private String text;

    public TextImageView(Context context) {
        this(context, null);
    }

    public TextImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews uses text and rightImage, so attributes come first.
        readAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is returned, binding stays null and neither the text nor the image is
        // applied.
        if (inflater != null) {
            binding = DataBindingUtil.inflate(inflater,
                     R.layout.view_text_image, this, true);
            if (!TextUtils.isEmpty(text)) {
                binding.textView.setText(text);
            }

            if (rightImage != null) {
                binding.imageView.setImageDrawable(rightImage);
            }
        }
    }

    /**
     * Read by setOnClickListener to choose where the listener goes.
     */
    private boolean clickOnImage;
    /**
     * Set in readAttributes, which runs after this initializer, so a rightImage attribute is kept.
     */
    private Drawable rightImage = null;

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.TextImageView);

        if (ta != null) {
            text = ta.getString(R.styleable.TextImageView_ti_a_text);
            // Defaults to false, so clicks go to the whole view unless the attribute is set.
            clickOnImage = ta.getBoolean(R.styleable.TextImageView_ti_b_clickOnImage, false);
            rightImage = ta.getDrawable(R.styleable.TextImageView_ti_c_rightImage);
        }

        if (ta != null) {
            ta.recycle();
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // With clickOnImage, only taps on the image reach the listener; otherwise the whole row is
        // clickable.
        if (clickOnImage) {
            binding.imageView.setOnClickListener(l);
        } else {
            super.setOnClickListener(l);
        }
    }

    public void setRightImgSrc(Drawable drawable) {
        binding.imageView.setImageDrawable(drawable);
    }

    /**
     * Sets the drawable as given; a null drawable clears the image.
     */
    public static void bindRightImage(final TextImageView view, final Drawable drawable) {
        view.setRightImgSrc(drawable);
    }
}
