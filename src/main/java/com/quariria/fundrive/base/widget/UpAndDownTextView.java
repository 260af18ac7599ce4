/*
 * Builds a pair of text views from view_up_and_down plus an update label, then copies XML
 * attributes onto them: text, left drawable, color, size and horizontal padding for the upper
 * view, and text, hint, color, size and right drawable for the lower one. initViews must run
 * before readAttributes, which sets the upper color directly and then calls applyViews. The static
 * setUpTextIfChanged and setDownTextIfChanged helpers call setText only when the new content
 * differs from what is already shown.
 */
package com.quariria.fundrive.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.library.utils.UiOps;

/**
 * 上字下字的显示效果，支持对字的大小，颜色进行设置
 */

public class UpAndDownTextView extends LinearLayout {

    private String upText;                               // 上面字
    private Drawable upDrawable;                                 // 上面字的左侧图片
    /**
     * Passed to setTextSize(float), which treats it as sp; default 12, and downTextSize defaults
     * to 14.
     */
    private int upTextSize;                             // 上面字大小
    private String downText;                             // 下面字
    private String downHint;
    private Drawable downDrawable;                               // 下面字右侧图片
    private int downTextColor;                          // 下面字颜色
    private int downTextSize;                           // 下面字大小


    private TextView upView;
    private TextView downView;
    private TextView updateView;

    /**
     * Left and right padding in pixels from getDimension, applied only when upText is set.
     */
    private int upPadding;
    /**
     * Starts true, so the constructor always applies downDrawable; setShowDownRes changes this
     * afterwards.
     */
    private boolean showDownRes = true;
    private boolean showUpdate = false;

    public TextView getDownView() {

        return downView;
    }

    public TextView getUpView() {

        return upView;
    }

    public UpAndDownTextView(Context context) {

        this(context, null);
    }

    public UpAndDownTextView(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public UpAndDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        initViews();
        // The views must exist first, because readAttributes sets the upper text color on upView
        // directly.
        readAttributes(context, attrs);
    }

    private void initViews() {

        inflate(getContext(), R.layout.view_up_and_down, this);
        upView = (TextView) findViewById(R.id.txt_up_view);
        downView = (TextView) findViewById(R.id.txt_down_view);
        updateView = (TextView) findViewById(R.id.txt_update);
    }


    private void readAttributes(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UpAndDownTextView);
        if (ta != null) {
            this.upText = ta.getString(R.styleable.UpAndDownTextView_ud_k_upText);
            this.upDrawable = ta.getDrawable(R.styleable.UpAndDownTextView_ud_j_upDrawable);
            // hasValue is given the raw index 4, which must be the position of ud_e_upTextColor in
            // the styleable array, or the check and the read refer to different attributes.
            if (ta.hasValue(4)) {
                upView.setTextColor(ta.getColor(R.styleable.UpAndDownTextView_ud_e_upTextColor, -1));
            }
            this.upTextSize = ta.getInteger(R.styleable.UpAndDownTextView_ud_f_upTextSize, 12);
            this.downText = ta.getString(R.styleable.UpAndDownTextView_ud_h_downText);
            this.downDrawable = ta.getDrawable(R.styleable.UpAndDownTextView_ud_a_downDrawable);
            upPadding = (int) ta.getDimension(R.styleable.UpAndDownTextView_ud_i_upPadding, 0);
            downHint = ta.getString(R.styleable.UpAndDownTextView_ud_d_downHint);
            // The -1 default is the int 0xFFFFFFFF, opaque white, and it is applied only when
            // downText is non-empty.
            this.downTextColor = ta.getColor(R.styleable.UpAndDownTextView_ud_b_downTextColor, -1);
            this.downTextSize = ta.getInteger(R.styleable.UpAndDownTextView_ud_c_downTextSize, 14);
            showUpdate = ta.getBoolean(R.styleable.UpAndDownTextView_ud_g_showUpdate, false);
        }
        if (null != ta) {
            ta.recycle();
        }
        applyViews();
    }

    private void applyViews() {

        if (!TextUtils.isEmpty(upText)) {
            upView.setText(upText);
            // Horizontal padding is replaced while the layout's top and bottom padding are kept.
            upView.setPadding(upPadding, upView.getPaddingTop(), upPadding, upView.getPaddingBottom());
        }
        // Sizes are applied even when no text is given, so the defaults override the layout's
        // sizes.
        upView.setTextSize(upTextSize);

        setupDrawable(upDrawable);

        if (!TextUtils.isEmpty(downText)) {
            downView.setText(downText);
            downView.setTextColor(downTextColor);
        }
        if (!TextUtils.isEmpty(downHint)) {
            downView.setHint(downHint);
        }
        downView.setTextSize(downTextSize);
        // setCompoundDrawables needs explicit bounds, hence setting them to the drawable's
        // intrinsic size before placing it on the right.
        if (null != downDrawable && showDownRes) {
            downDrawable.setBounds(0, 0, downDrawable.getIntrinsicWidth(), downDrawable.getIntrinsicHeight());
            downView.setCompoundDrawablePadding(UiOps.dip2px(5));
            downView.setCompoundDrawables(null, null, downDrawable, null);
        }
        updateView.setVisibility(showUpdate ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
    }

    public void setDownText(String downText) {

        this.downView.setText(downText);
    }

    public void setShowDownRes(boolean showDownRes) {

        this.showDownRes = showDownRes;
        // Turning the flag off clears every compound drawable on the lower view; turning it back
        // on does not restore the drawable.
        if (!showDownRes) {
            downView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setUpText(String upText) {

        this.upView.setText(upText);
    }

    public static void setUpTextIfChanged(UpAndDownTextView item, String content) {

        CharSequence oldUp = item.getUpView().getText();
        // Returns early when content is the very same object as the shown text, or when content is
        // null and the view is already empty.
        if (content == oldUp || (content == null && oldUp.length() == 0)) {
            return;
        }
        // Example: shown "12" with content "12" returns without setText; with content null and
        // shown "12", equals is false and setText(null) clears the view.
        if (oldUp.toString().equals(content)) {
            return;
        } else {
            item.getUpView().setText(content);
        }
    }

    public static void setDownTextIfChanged(UpAndDownTextView item, String content) {

        CharSequence oldDown = item.getDownView().getText();
        // Same checks as for the upper view, applied to the lower one.
        if (content == oldDown || (content == null && oldDown.length() == 0)) {
            return;
        }
        if (oldDown.toString().equals(content)) {
            return;
        } else {
            item.getDownView().setText(content);
        }
    }

    /**
     * Places the drawable to the left of the upper text at its intrinsic size with 5dp padding;
     * null leaves the current drawable.
     */
    public void setupDrawable(Drawable drawable) {
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            upView.setCompoundDrawablePadding(UiOps.dip2px(5));
            upView.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
