/*
 * Measures itself as the largest box with the stored ratio that fits inside the size the parent's
 * measure specs offer.
 */
package com.quariria.fundrive.base.customcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Camera preview surface of the fragment_camera2_basic layout: a TextureView that keeps the
 * aspect ratio set through setAspectRatio (0:0, the default, fills what the parent gives).
 */
public class AutoFitTextureView extends TextureView {

    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Negative values are rejected; requestLayout makes the new ratio take effect on the next
     * measure pass.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With a 3:4 ratio and 1080x1920 offered, 1920*3/4 = 1440 exceeds 1080, so the view
        // measures 1080x1440. With 1080x1200 offered, 1200*3/4 = 900 does not, so it measures
        // 900x1200. Integer division truncates.
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < height * ratioWidth / ratioHeight) {
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        } else {
            setMeasuredDimension(height * ratioWidth / ratioHeight, height);
        }
    }
}
