// Stand-in for com.github.ihsg.patternlocker.PatternIndicatorView (ihsg PatternLocker, not served): the small
// 3x3 preview above the pad in the set/reset pattern layouts; updateState shows the given cells filled (red
// when isError).
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> hitIndexList = new ArrayList<>();
    private boolean isError;

    public PatternIndicatorView(Context context) {
        this(context, null);
    }

    public PatternIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Custom XML attributes are ignored, so colors and stroke are fixed, unlike the library's
     * indicator, which reads them.
     */
    public PatternIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateState(List<Integer> hitIndexList, boolean isError) {
        this.hitIndexList.clear();
        if (hitIndexList != null) {
            this.hitIndexList.addAll(hitIndexList);
        }
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - 3 * cell) / 2;
        float top = (getHeight() - 3 * cell) / 2;
        // Only the cells are drawn; the library's indicator also links the hit cells with lines.
        for (int i = 0; i < 9; i++) {
            boolean hit = hitIndexList.contains(i);
            paint.setStyle(hit ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(cell * 0.06f);
            paint.setColor(hit ? (isError ? Color.parseColor("#F44336") : Color.parseColor("#0EBEFF"))
                    : Color.parseColor("#C8C8C8"));
            canvas.drawCircle(left + (i % 3 + 0.5f) * cell, top + (i / 3 + 0.5f) * cell, cell * 0.25f, paint);
        }
    }
}
