/*
 * Clips the image's drawing to a rounded rectangle that fills the whole view. onDraw rebuilds the
 * path from getWidth and getHeight on every pass, so a size change needs no extra handling.
 */
package com.quariria.fundrive.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners (feedback photos,
 * profile pictures).
 */
public class RoundImageView extends AppCompatImageView {
    /**
     * Converted to pixels once in the constructor; for example, at density 2.0 the radius becomes
     * 16 px.
     */
    private static final float RADIUS_DP = 8f;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Saving first lets restoreToCount remove the clip once the image is drawn, so the rounded
        // clip does not carry over to later drawing on the same canvas.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
