// Stand-in for com.github.ihsg.patternlocker.PatternLockerView (ihsg PatternLocker, not served): the 3x3
// pattern pad of the pattern-lock layouts (check, set, reset). A finger drawn over it collects the cells it
// passes (0-8, row by row, each once) and reports them to the OnPatternChangeListener; the drawn pattern
// stays shown (in red after updateStatus(true)) until clearHitState or the next touch.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockerView extends View {

    private static final int NORMAL_COLOR = Color.parseColor("#C8C8C8");
    private static final int HIT_COLOR = Color.parseColor("#0EBEFF");
    private static final int ERROR_COLOR = Color.parseColor("#F44336");

    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> hitIndexList = new ArrayList<>();

    private OnPatternChangeListener listener;
    private boolean isError;
    private float fingerX = -1;
    private float fingerY = -1;

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Custom XML attributes are ignored here, so colors and widths are fixed and a finished
     * pattern is never cleared on a timer, whereas the library's view reads its colors, line width
     * and an auto-clean option from its attributes.
     */
    public PatternLockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the drawn pattern as wrong (true) or as drawn (false).
     */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    public void clearHitState() {
        hitIndexList.clear();
        isError = false;
        fingerX = -1;
        invalidate();
        if (listener != null) {
            listener.onClear(this);
        }
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return (getWidth() - 3 * cellSize()) / 2 + (index % 3 + 0.5f) * cellSize();
    }

    private float centerY(int index) {
        return (getHeight() - 3 * cellSize()) / 2 + (index / 3 + 0.5f) * cellSize();
    }

    private float radius() {
        return cellSize() * 0.3f;
    }

    /**
     * The cell under the point, or -1.
     */
    private int cellAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius() * radius()) {
                return i;
            }
        }
        return -1;
    }

    private void hit(float x, float y) {
        int cell = cellAt(x, y);
        if (cell >= 0 && !hitIndexList.contains(cell)) {
            hitIndexList.add(cell);
            if (listener != null) {
                listener.onChange(this, new ArrayList<>(hitIndexList));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hitIndexList.clear();
                isError = false;
                if (listener != null) {
                    listener.onStart(this);
                }
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                hit(event.getX(), event.getY());
                if (listener != null && !hitIndexList.isEmpty()) {
                    listener.onComplete(this, new ArrayList<>(hitIndexList));
                }
                fingerX = -1;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                fingerX = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
        fingerX = event.getX();
        fingerY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int hitColor = isError ? ERROR_COLOR : HIT_COLOR;
        linePaint.setColor(hitColor);
        linePaint.setStrokeWidth(radius() * 0.15f);
        for (int i = 1; i < hitIndexList.size(); i++) {
            int from = hitIndexList.get(i - 1);
            int to = hitIndexList.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        if (fingerX >= 0 && !hitIndexList.isEmpty()) {
            int last = hitIndexList.get(hitIndexList.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            boolean hit = hitIndexList.contains(i);
            cellPaint.setStyle(Paint.Style.STROKE);
            cellPaint.setStrokeWidth(radius() * 0.08f);
            cellPaint.setColor(hit ? hitColor : NORMAL_COLOR);
            canvas.drawCircle(centerX(i), centerY(i), radius(), cellPaint);
            cellPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX(i), centerY(i), radius() * (hit ? 0.35f : 0.15f), cellPaint);
        }
    }
}
