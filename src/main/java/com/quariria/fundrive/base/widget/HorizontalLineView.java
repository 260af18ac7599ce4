/*
 * Draws a single filled rectangle of a fixed light color whose height and side insets come from
 * XML attributes.
 */
package com.quariria.fundrive.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.quariria.fundrive.R;
import com.quariria.library.utils.UiOps;

public class HorizontalLineView extends View {
    private int lineHeight = 0;
    /**
     * Both margins start at 20dp converted to pixels, but readAttributes overwrites them during
     * construction.
     */
    private int startMargin = UiOps.dip2px(20);
    private int endMargin = UiOps.dip2px(20);
    private Paint paint = new Paint();

    public HorizontalLineView(Context context) {
        this(context, null);
    }

    public HorizontalLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setColor(Color.parseColor("#efeff4"));
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalLineView);
        if (ta != null) {
            // A missing lineHeight leaves 0, which gives a zero-height rectangle, so nothing is
            // drawn.
            lineHeight = (int) ta.getDimension(R.styleable.HorizontalLineView_hl_a_lineHeight, 0);
            // When the attribute is absent, the fallback of 20 is used as pixels and replaces the
            // dip-converted start value.
            startMargin = (int) ta.getDimension(R.styleable.HorizontalLineView_hl_b_startMargin, 20);
            endMargin = (int) ta.getDimension(R.styleable.HorizontalLineView_hl_c_endMargin, 20);
        }

        if (ta != null) {
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The right edge comes from the screen width, not the view width. Example: 1080px screen
        // with 60px margins gives Rect(60, 0, 1020, lineHeight).
        Rect rect = new Rect(startMargin, 0, UiOps.getScreenWidth(getContext()) - endMargin, lineHeight);
        canvas.drawRect(rect, paint);
    }
}
