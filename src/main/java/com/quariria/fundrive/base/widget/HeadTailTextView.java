/*
 * Builds a row with a left label, a right value and an optional third view, inflated from a layout
 * and styled from XML attributes. The constructor inflates the children first and then reads the
 * attributes, because refreshViews writes straight into those children. Right-side text is exposed
 * through static helpers: one sets the text only when it differs, one reads it back as a string,
 * and one reports every change through a listener. A flag decides whether a right-hand compound
 * drawable may be shown.
 */
package com.quariria.fundrive.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.InverseBindingListener;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.library.impl.TextWatcherImpl;
import com.quariria.library.utils.UiOps;

@Deprecated
public class HeadTailTextView extends LinearLayout {
    private TextView leftView;
    private TextView rightView;
    private TextView updateView;

    private String leftText;
    private Drawable leftDrawable;
    private int leftTextColor;
    private int leftTextSize;

    private String rightText;
    private int rightTextColor;
    private String rightHint;
    private Drawable rightDrawable;
    private int rightTextSize;
    private boolean showRightRes = true;

    private int horizontalPadding;

    private boolean showUpdateView = false;

    public HeadTailTextView(Context context) {
        this(context, null);
    }

    public HeadTailTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadTailTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setGravity(Gravity.CENTER_VERTICAL);

        // Order matters: readAttributes ends in refreshViews, which uses the child views that
        // initViews looks up.
        initViews();
        readAttributes(context, attrs);
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below can find them.
        View.inflate(getContext(), R.layout.view_head_tail, this);
        leftView = findViewById(R.id.txt_left_view);
        rightView = findViewById(R.id.txt_right_view);
        updateView = findViewById(R.id.txt_update_view);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeadTailTextView);
        if (ta != null) {
            leftText = ta.getString(R.styleable.HeadTailTextView_ht_h_leftText);
            leftDrawable = ta.getDrawable(R.styleable.HeadTailTextView_ht_g_leftDrawable);
            // Defaults are white text at size 14. The integer size later goes to setTextSize,
            // which treats it as sp.
            leftTextColor = ta.getColor(R.styleable.HeadTailTextView_ht_b_leftTextColor, Color.WHITE);
            leftTextSize = ta.getInteger(R.styleable.HeadTailTextView_ht_c_leftTextSize, 14);

            rightText = ta.getString(R.styleable.HeadTailTextView_ht_j_rightText);
            rightDrawable = ta.getDrawable(R.styleable.HeadTailTextView_ht_d_rightDrawable);
            // getDimension returns pixels and the cast drops the fraction, so 10.7px becomes 10.
            horizontalPadding = (int) ta.getDimension(R.styleable.HeadTailTextView_ht_i_horizontalPadding, 0);
            rightHint = ta.getString(R.styleable.HeadTailTextView_ht_a_rightHint);
            rightTextColor = ta.getColor(R.styleable.HeadTailTextView_ht_e_rightTextColor, Color.WHITE);
            rightTextSize = ta.getInteger(R.styleable.HeadTailTextView_ht_f_rightTextSize, 14);
            showUpdateView = ta.getBoolean(R.styleable.HeadTailTextView_ht_k_showUpdateView, false);
        }

        if (ta != null) {
            // The values are copied into fields above, because the array must not be read after
            // recycle.
            ta.recycle();
        }

        refreshViews();
    }

    private void refreshViews() {
        // Text and horizontal padding are applied only for a non-empty leftText; otherwise the
        // layout's own text and padding stay. Color, size and drawable are always applied.
        if (!TextUtils.isEmpty(leftText)) {
            leftView.setText(leftText);
            leftView.setPadding(horizontalPadding, leftView.getPaddingTop(), horizontalPadding, leftView.getPaddingBottom());
        }
        leftView.setTextColor(leftTextColor);
        leftView.setTextSize(leftTextSize);
        setLeftDrawable(leftDrawable);

        // The right color is applied only together with non-empty right text, so a rightTextColor
        // attribute without rightText has no effect.
        if (!TextUtils.isEmpty(rightText)) {
            rightView.setText(rightText);
            rightView.setTextColor(rightTextColor);
        }

        if (!TextUtils.isEmpty(rightHint)) {
            rightView.setHint(rightHint);
        }
        rightView.setTextSize(rightTextSize);

        // Bounds must be set because setCompoundDrawables uses them as given. showRightRes is
        // still true when the constructor reaches this point, so only a null drawable skips this
        // block.
        if (rightDrawable != null && showRightRes) {
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
            rightView.setCompoundDrawablePadding(UiOps.dip2px(5));
            rightView.setCompoundDrawables(null, null, rightDrawable, null);
        }

        updateView.setVisibility(showUpdateView? VISIBLE :GONE);
    }

    public TextView getRightView() {
        return rightView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * A null drawable leaves the current left drawable in place. A non-null one sits 5dp from the
     * text at its intrinsic size.
     */
    public void setLeftDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            leftView.setCompoundDrawablePadding(UiOps.dip2px(5));
            leftView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setLeftText(String text) {
        leftView.setText(text);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    /**
     * false clears all four compound drawables of the right view. true only stores the flag and
     * does not restore a drawable.
     */
    public void setShowRightRes(boolean show) {
        showRightRes = show;
        if (!showRightRes) {
            rightView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Returns early when text is the same object as the current text, or when it is null and the
     * view is empty. Otherwise it sets the text only if the strings differ, so equal values do not
     * fire text watchers. Example: current "abc", new "abc" does nothing; current "abc", new null
     * sets null, which empties the view.
     */
    public static void bindRightText(final HeadTailTextView view, final String text) {
        CharSequence oldText = view.getRightView().getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (!oldText.toString().equals(text)) {
            view.getRightView().setText(text);
        }
    }

    /**
     * Reads the right view's current text as a String.
     */
    public static String getRightText(final HeadTailTextView view) {
        return view.getRightView().getText().toString();
    }

    /**
     * Every call adds another watcher. Each one calls onChange on every text change, including
     * changes made by bindRightText.
     */
    public static void addRightTextWatcher(HeadTailTextView view, final InverseBindingListener callback) {
        view.getRightView().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                callback.onChange();
            }
        });
    }

    public static void bindShowRightRes(HeadTailTextView view, boolean show) {
        view.setShowRightRes(show);
    }
}
