/*
 * Builds a left and right text row inflated from a layout, with text, colors, sizes, hint and side
 * drawables taken from XML attributes. Children are looked up before the attributes are read,
 * because applying them writes straight into those views. A flag read from XML decides whether a
 * click listener goes to the right text view or to the whole row.
 */
package com.quariria.fundrive.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.quariria.library.utils.UiOps;

public class TextTextView extends LinearLayout {
    private TextView leftView;
    private TextView rightView;

    private String leftText;
    private Drawable leftDrawable;
    private int leftTextColor;
    private int leftTextSize;

    private String rightText;
    private int rightTextColor;
    private String rightHint;
    private Drawable rightDrawable;
    private int rightTextSize;
    //右边是否可点击
    private boolean clickOnRight = true;

    public TextTextView(Context context) {
        this(context, null);
    }

    public TextTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setGravity(Gravity.CENTER_VERTICAL);

        // readAttributes ends in applyAttributes, which needs leftView and rightView from
        // initViews.
        initViews();
        readAttributes(context, attrs);
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_text_text, this);

        leftView = findViewById(R.id.txt_left_view);
        rightView = findViewById(R.id.txt_right_view);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextTextView);
        if (ta != null) {
            leftText = ta.getString(R.styleable.TextTextView_tt_b_leftText);
            leftDrawable = ta.getDrawable(R.styleable.TextTextView_tt_a_leftDrawable);
            // Defaults are black text at size 14, which setTextSize treats as sp.
            leftTextColor = ta.getColor(R.styleable.TextTextView_tt_c_leftTextColor, Color.BLACK);
            leftTextSize = ta.getInteger(R.styleable.TextTextView_tt_d_leftTextSize, 14);

            rightText = ta.getString(R.styleable.TextTextView_tt_i_rightText);
            rightDrawable = ta.getDrawable(R.styleable.TextTextView_tt_h_rightDrawable);
            rightHint = ta.getString(R.styleable.TextTextView_tt_g_rightHint);
            rightTextColor = ta.getColor(R.styleable.TextTextView_tt_j_rightTextColor, Color.BLACK);
            rightTextSize = ta.getInteger(R.styleable.TextTextView_tt_k_rightTextSize, 14);
            clickOnRight = ta.getBoolean(R.styleable.TextTextView_tt_e_clickOnRight, true);
        }

        if (ta != null) {
            ta.recycle();
        }
        applyAttributes();
    }

    private void applyAttributes() {
        // Only non-empty left text replaces the layout text. Color, size and drawable are always
        // applied.
        if(!TextUtils.isEmpty(leftText)){
            leftView.setText(leftText);
        }
        leftView.setTextColor(leftTextColor);
        leftView.setTextSize(leftTextSize);
        setLeftDrawable(leftDrawable);

        // The right color is applied only with non-empty right text, so a color attribute alone
        // leaves the layout's color.
        if (!TextUtils.isEmpty(rightText)) {
            rightView.setText(rightText);
            rightView.setTextColor(rightTextColor);
        }

        if (!TextUtils.isEmpty(rightHint)) {
            rightView.setHint(rightHint);
        }
        rightView.setTextSize(rightTextSize);

        // Explicit bounds are needed because setCompoundDrawables uses them as given. The drawable
        // sits on the right, 5dp from the text.
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
            rightView.setCompoundDrawablePadding(UiOps.dip2px(5));
            rightView.setCompoundDrawables(null, null, rightDrawable, null);
        }
    }

    public TextView getRightView() {
        return rightView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * A null drawable keeps whatever left drawable is already there.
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

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The flag is read when this method runs, so it holds the attribute value from
        // construction.
        if (clickOnRight) {
            rightView.setOnClickListener(l);
        } else {
            super.setOnClickListener(l);
        }
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    /**
     * false removes all compound drawables from the right view. true does nothing, because no flag
     * is stored and no drawable is restored.
     */
    public void setShowRightRes(boolean show) {
        if (!show) {
            rightView.setCompoundDrawables(null, null, null, null);
        }
    }
}
