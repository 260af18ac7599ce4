/*
 * Draws a divider under each visible child except the last. getItemOffsets reserves a gap at the
 * bottom of every item, and onDraw fills that gap with paint, inset by the left and right padding.
 */
package com.quariria.library.recycler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quariria.library.utils.UiOps;

/**
 * 通用的分隔线
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Protected, so subclasses can reach it; the instance initializer sets its fixed color before
     * either constructor body runs.
     */
    protected Paint paint;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    {
        paint = new Paint();
        paint.setColor(Color.parseColor("#e2e2e2"));
    }

    public RecyclerItemDecoration () {
    }

    /**
     * Both values go through UiOps.dip2px in onDraw, the same conversion that is used for the
     * divider height.
     */
    public RecyclerItemDecoration(int paddingLeft ,int paddingRight) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets this gap, including the last, which onDraw leaves unpainted.
        outRect.bottom = UiOps.dip2px(1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Only attached children are drawn. For example, 5 visible children give 4 dividers, and
        // the gap under the last visible child stays blank.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);   //得到对应位置上的Item View
            Rect rect = new Rect(child.getLeft()+ UiOps.dip2px(paddingLeft), child.getBottom(),
                    child.getRight()- UiOps.dip2px(paddingRight),
                    child.getBottom() + UiOps.dip2px(1)); //在左侧，右侧按padding限定位置。最后一个参数为分割线的高度
            c.drawRect(rect, paint); //getItemOffsets留出了Item之间的间隔，在这里填充颜色
        }
    }
}
