/*
 * Compound LinearLayout that pairs a left label, a center EditText and a right image, configured
 * from XML attributes. The center text supports two-way data binding through the centerText
 * adapters. readAttributes must run before initView, which uses the stored values to choose input
 * type, length limit and clear-icon behavior by inputMode. The watcher installed by
 * bindTextWatcher keeps the bound value in sync and toggles the right image for the clearable
 * modes.
 */
package com.quariria.fundrive.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.library.impl.TextWatcherImpl;

public class CombinationEditView extends LinearLayout {
    private String labelText;
    private String hintText;
    private int gravityValue;
    private Drawable iconDrawable;
    private EditText centerEdit;
    private ImageView rightImage;
    /**
     * 0 (the default) leaves the field as inflated. 1 gives a phone keypad with 11 characters and
     * a clear icon. 2 gives password text with an optional maxLength. 3 gives numbers with 18
     * characters and a clear icon.
     */
    private int inputMode;
    /**
     * Used only in mode 2; a value of 0 means no length filter.
     */
    private int maxLength;

    public CombinationEditView(Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CombinationEditView);

        if (ta != null) {
            labelText = ta.getString(R.styleable.CombinationEditView_comb_a_label);
            hintText = ta.getString(R.styleable.CombinationEditView_comb_d_hint);
            iconDrawable = ta.getDrawable(R.styleable.CombinationEditView_comb_b_icon);
            gravityValue = ta.getInt(R.styleable.CombinationEditView_comb_c_gravity, 0);
            inputMode = ta.getInt(R.styleable.CombinationEditView_comb_e_inputType, 0);
            maxLength = ta.getInt(R.styleable.CombinationEditView_comb_f_maxLength, 0);
        }

        if (ta != null) {
            ta.recycle();
        }
    }

    private void initView() {
        View.inflate(this.getContext(), R.layout.view_combination_edit, this);
        TextView labelView = findViewById(R.id.txt_left);
        centerEdit = findViewById(R.id.edit_center);
        rightImage = findViewById(R.id.img_combination_right);
        centerEdit.setHint(hintText);
        centerEdit.setGravity(gravityValue);
        // An empty or missing label hides the label view with GONE, so the edit takes its space.
        if (!TextUtils.isEmpty(labelText)) {
            labelView.setText(labelText);
        } else {
            labelView.setVisibility(GONE);
        }

        if (iconDrawable != null) {
            rightImage.setImageDrawable(iconDrawable);
        }

        if (inputMode == 1) {
            centerEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            final int maxNumberLength = 11;
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxNumberLength)};
            centerEdit.setFilters(filters);

            // With an icon, the image starts hidden and clears the text when tapped. The binding
            // watcher shows it again once the field has text.
            if (iconDrawable != null) {
                rightImage.setVisibility(GONE);
                rightImage.setOnClickListener(view -> centerEdit.setText(""));
            }

        } else if (inputMode == 2) {
            // A maxLength of 0 or less adds no LengthFilter. Setting the password input type
            // afterwards leaves the filter in place, since input type and filters are separate
            // settings.
            if (maxLength > 0) {
                InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
                centerEdit.setFilters(filters);
            }

            this.getCenterEdit().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (inputMode == 3) {
            // Mode 3 uses TYPE_CLASS_NUMBER with an 18-character filter, and its clear icon works
            // as in mode 1. isNumericMode still returns false here, so the watcher tests mode 3
            // separately.
            centerEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            final int maxIdLength = 18;
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxIdLength)};
            centerEdit.setFilters(filters);

            if (iconDrawable != null) {
                rightImage.setVisibility(GONE);
                rightImage.setOnClickListener(view -> centerEdit.setText(""));
            }
        }
    }

    @BindingAdapter("centerText")
    public static void setCenterText(CombinationEditView view, String newText) {
        CharSequence oldText = view.getCenterEdit().getText();
        // Skips setText when the new value matches what is shown, for example null against an
        // empty field, or "abc" against "abc". Otherwise each binding pass would reset the text
        // and cursor and fire the watcher, looping back through the inverse adapter.
        if (newText == oldText || (newText == null && oldText.length() == 0)) {
            return;
        }
        if (oldText.toString().equals(newText)) {
            return;
        }
        view.getCenterEdit().setText(newText);
    }

    @InverseBindingAdapter(attribute = "centerText")
    public static String getCenterText(CombinationEditView view) {
        // Read by data binding when the watcher notifies it. An empty field yields "", never null.
        return view.getCenterEdit().getText().toString();
    }

    @BindingAdapter(value = "centerTextAttrChanged")
    public static void bindTextWatcher(CombinationEditView editView, final InverseBindingListener listener) {
        // Each call adds another watcher. Every text change calls listener.onChange, which makes
        // data binding read getCenterText.
        editView.getCenterEdit().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                listener.onChange();
                // Mode 1, and mode 3 with an icon, show or hide the clear icon based on text length.
                if (editView.isNumericMode() || (editView.inputMode == 3 && editView.iconDrawable != null)) {
                    editView.getRightImg().setVisibility(s.length() == 0 ? GONE : VISIBLE);
                }
            }
        });
    }

    public EditText getCenterEdit() {
        return centerEdit;
    }

    public ImageView getRightImg() {
        return rightImage;
    }

    /**
     * The index must lie within the current text length, or EditText.setSelection throws.
     */
    public void setSelection(int index) {
        centerEdit.setSelection(index);
    }

    public CombinationEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombinationEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setGravity(Gravity.CENTER_VERTICAL);
        readAttributes(context, attrs);
        initView();
    }

    public boolean isNumericMode() {
        // True only for mode 1; mode 3 is also numeric but returns false.
        return inputMode == 1;
    }
}
