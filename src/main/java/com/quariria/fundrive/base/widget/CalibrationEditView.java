/*
 * Compound LinearLayout that inflates view_calibration_edit through data binding and shows a
 * label, a hint and a phone-keypad input limited to two characters. The three-argument constructor
 * reads the title, hint and gravity attributes before initView, because initView pushes those
 * values into the binding. Reversing the order would bind null texts and gravity 0.
 */
package com.quariria.fundrive.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quariria.fundrive.R;
import com.quariria.fundrive.binding.InputWithLabelBaseBinding;

public class CalibrationEditView extends LinearLayout {
    private String title;
    private String hint;
    private int gravity;
    private InputWithLabelBaseBinding binding;

    public CalibrationEditView(Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CalibrationEditView);
        if (ta != null) {
            title = ta.getString(R.styleable.CalibrationEditView_cal_c_title);
            hint = ta.getString(R.styleable.CalibrationEditView_cal_b_hint);
            // Gravity defaults to 0 when the attribute is absent, and that 0 is passed straight to
            // the input's setGravity.
            gravity = ta.getInt(R.styleable.CalibrationEditView_cal_a_gravity, 0);
        }

        if (ta != null) {
            ta.recycle();
        }
    }

    /**
     * Returns the binding's input field. It is non-null only after initView, which every
     * constructor runs.
     */
    public EditText getCenterEdit() {
        return binding.inputField;
    }

    public CalibrationEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalibrationEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setGravity(Gravity.CENTER_VERTICAL);
        readAttributes(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the inflated layout a child of this view.
        binding = DataBindingUtil.inflate(inflater, R.layout.view_calibration_edit, this, true);
        binding.setLabelText(title);
        binding.setHintText(hint);
        binding.inputField.setGravity(gravity);
        binding.inputField.setInputType(InputType.TYPE_CLASS_PHONE);
        // The LengthFilter caps the field at two characters, typed or pasted.
        final int maxLength = 2;
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
        binding.inputField.setFilters(filters);
    }
}
