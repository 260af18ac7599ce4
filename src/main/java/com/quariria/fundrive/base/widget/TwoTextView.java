/*
 * Shows two texts through the TextItemBinding data binding: the constructor reads firstText and
 * secondText from XML, then inflates view_two_text and hands both values to the binding as title
 * and subtitle. The layout's binding expressions decide where each value appears.
 */
package com.quariria.fundrive.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.binding.TextItemBinding;

public class TwoTextView extends LinearLayout {

    private TextItemBinding binding;

    private String          firstText, secondText;


    public TwoTextView(Context context) {

        this(context, null);
    }

    public TwoTextView(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public TwoTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        // readAttributes must run first, because initViews passes the fields it fills to the
        // binding.
        readAttributes(context, attrs);
        initViews();

    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = DataBindingUtil.inflate(inflater, R.layout.view_two_text, this, true);
        // Unset attributes leave the fields null, and null is passed to the binding as is.
        binding.setTitleText(firstText);
        binding.setSubtitleText(secondText);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TwoTextView);
        if (ta != null) {
            firstText = ta.getString(R.styleable.TwoTextView_tt2_a_firstText);
            secondText = ta.getString(R.styleable.TwoTextView_tt2_b_secondText);
        }
        if (null != ta) {
            ta.recycle();
        }
    }

    public TextView getRightText() {
        // Returns the binding's titleView, the same view exposed for direct changes by callers.
        return binding.titleView;
    }
}
