/*
 * Declares the abstract binding for a row with two head-and-tail cells and two labels, plus four
 * strings and a ValueCallback click listener. Subclasses pass the views to the constructor and
 * implement the three abstract setters, and the getters return whatever values the subclass last
 * stored, or null before that.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.HeadTailTextView;

public abstract class HeadTailBinding extends ViewDataBinding {
    @NonNull
    public final HeadTailTextView leftView;
    @NonNull
    public final HeadTailTextView rightView;
    @NonNull
    public final TextView leftLabel;
    @NonNull
    public final TextView rightLabel;
    protected String leftTitle;
    protected String rightValue;
    protected String rightTitle;
    protected String leftValue;
    protected ValueCallback clickListener;

    protected HeadTailBinding(Object component, View root, int hint,
                              HeadTailTextView leftView, HeadTailTextView rightView, TextView leftLabel, TextView rightLabel) {
        super(component, root, hint);
        this.leftView = leftView;
        this.rightView = rightView;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
    }

    /**
     * No setter for leftValue or rightValue is declared here, so the getters below simply read the
     * protected fields.
     */
    public abstract void setClickListener(@Nullable ValueCallback hint);

    public abstract void setLeftTitle(@Nullable String hint);

    public abstract void setRightTitle(@Nullable String hint);

    @Nullable
    public String getLeftTitle() {
        return leftTitle;
    }

    @Nullable
    public String getRightValue() {
        return rightValue;
    }

    @Nullable
    public String getRightTitle() {
        return rightTitle;
    }

    @Nullable
    public String getLeftValue() {
        return leftValue;
    }
}
