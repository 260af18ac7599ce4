/*
 * LinearLayout with a left and a right TextView, styled from the HeadTailTextView attributes. It
 * exposes the right text for two-way data binding through the rightText adapters. The constructor
 * inflates and finds both views before readAttributes, because readAttributes may set the right
 * text size directly on rightView and ends by calling applyAttributes. Setters change the texts,
 * the left drawable and the right drawable's visibility after construction.
 */
package com.quariria.fundrive.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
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

public class EmailTextView extends LinearLayout {
    private String leftText;
    private Drawable leftDrawable;

    private TextView leftView;
    private TextView rightView;

    private String rightText;
    private String rightHint;
    private Drawable rightDrawable;
    private int rightTextColor;
    private int leftTextColor;
    private int leftTextSize;
    /**
     * Starts true, so applyAttributes shows the right drawable from XML. setShowRightRes(false)
     * later removes it; setting true again does not restore it.
     */
    private boolean showRightRes = true;
    private int horizontalPadding;

    public EmailTextView(Context context) {
        this(context, null);
    }

    private void initViews() {
        View.inflate(this.getContext(), R.layout.view_email_text, this);
        leftView = findViewById(R.id.txt_left_view);
        rightView = findViewById(R.id.txt_right_view);
    }

    private void applyAttributes() {
        if (!TextUtils.isEmpty(leftText)) {
            leftView.setText(leftText);
            // horizontalPadding goes on both sides of the left view, but only when there is left
            // text.
            leftView.setPadding(horizontalPadding, leftView.getPaddingTop(),
                    horizontalPadding, leftView.getPaddingBottom());
        }
        leftView.setTextColor(leftTextColor);
        // leftTextSize (default 14) is passed to setTextSize, which reads it as sp. Left color and
        // size are applied even without left text.
        leftView.setTextSize(leftTextSize);
        setLeftDrawable(leftDrawable);

        if (!TextUtils.isEmpty(rightText)) {
            rightView.setText(rightText);
            // rightTextColor is applied only together with a non-empty XML rightText. Text set
            // later through binding keeps whatever color the view already had.
            rightView.setTextColor(rightTextColor);
        }
        if (!TextUtils.isEmpty(rightHint)) {
            rightView.setHint(rightHint);
        }

        if (rightDrawable != null && showRightRes) {
            // Bounds must be set first, because setCompoundDrawables uses them as given. The 5dp
            // gap is converted to pixels.
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(),
                    rightDrawable.getIntrinsicHeight());
            rightView.setCompoundDrawablePadding(UiOps.dip2px(5.0f));
            rightView.setCompoundDrawables(null, null, rightDrawable, null);
        }
    }

    @BindingAdapter("rightText")
    public static void setRightTextSafely(EmailTextView view, String newText) {

        CharSequence oldText = view.getRightView().getText();
        // Equal values, including null against empty text, are skipped. This stops the watcher
        // from firing and looping back through the inverse adapter.
        if (newText == oldText || (newText == null && oldText.length() == 0)) {
            return;
        }
        if (oldText.toString().equals(newText)) {
            return;
        }
        view.getRightView().setText(newText);
    }

    @InverseBindingAdapter(attribute = "rightText")
    public static String getRightText(EmailTextView view) {
        return view.getRightView().getText().toString();
    }

    @BindingAdapter(value = "rightTextAttrChanged")
    public static void bindTextWatcher(EmailTextView editView, final InverseBindingListener listener) {
        // Each call adds another watcher. Every change calls listener.onChange, so data binding
        // reads getRightText.
        editView.getRightView().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                listener.onChange();
            }
        });
    }

    public TextView getRightView() {
        return rightView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public EmailTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmailTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setGravity(Gravity.CENTER_VERTICAL);
        initViews();
        readAttributes(context, attrs);
    }

    public void setLeftDrawable(Drawable drawable) {
        // A null drawable is ignored and leaves any current left drawable in place.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            leftView.setCompoundDrawablePadding(UiOps.dip2px(5.0f));
            leftView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setLeftText(String text) {
        leftView.setText(text);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    public void setShowRightRes(boolean showRightRes) {
        this.showRightRes = showRightRes;
        if (!showRightRes) {
            rightView.setCompoundDrawables(null, null, null, null);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeadTailTextView);

        if (ta != null) {
            leftText = ta.getString(R.styleable.HeadTailTextView_ht_h_leftText);
            leftDrawable = ta.getDrawable(R.styleable.HeadTailTextView_ht_g_leftDrawable);
            // Both text colors default to white, and both sizes are read as integers with a
            // default of 14.
            leftTextColor = ta.getColor(R.styleable.HeadTailTextView_ht_b_leftTextColor, Color.parseColor("#FFFFFF"));
            leftTextSize = ta.getInteger(R.styleable.HeadTailTextView_ht_c_leftTextSize, 14);
            rightText = ta.getString(R.styleable.HeadTailTextView_ht_j_rightText);
            rightDrawable = ta.getDrawable(R.styleable.HeadTailTextView_ht_d_rightDrawable);
            horizontalPadding = (int) ta.getDimension(R.styleable.HeadTailTextView_ht_i_horizontalPadding, 0);
            rightHint = ta.getString(R.styleable.HeadTailTextView_ht_a_rightHint);
            rightTextColor = ta.getColor(R.styleable.HeadTailTextView_ht_e_rightTextColor, Color.parseColor("#FFFFFF"));
            if (ta.hasValue(5)) {
                rightView.setTextSize(ta.getInteger(R.styleable.HeadTailTextView_ht_f_rightTextSize, 14));
            }
        }

        if (ta != null) {
            ta.recycle();
        }

        // applyAttributes runs only here, after every attribute has been read.
        applyAttributes();
    }
}
