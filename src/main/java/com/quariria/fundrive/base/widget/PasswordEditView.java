/*
 * Wraps a data-bound password field with a toggle icon that switches between masked and visible
 * text. Attributes are read first; initViews then inflates the layout, sets a default hint,
 * applies the attribute overrides and wires the icon click to the toggle. Visibility is kept in
 * the binding's passwordVisible variable, and setShowPassword keeps the field's input type in step
 * with it. Static helpers mirror the field's text to a listener and back.
 */
package com.quariria.fundrive.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quariria.fundrive.R;
import com.quariria.fundrive.binding.PasswordInputBaseBinding;
import com.quariria.library.impl.TextWatcherImpl;

public class PasswordEditView extends LinearLayout implements View.OnClickListener {

    private PasswordInputBaseBinding binding;
    private String hintText;
    private int inputGravity;
    /**
     * Defaults to 6; a value of 0 or less installs no length filter.
     */
    private int maxLength;
    /**
     * Drives whether the toggle icon is visible, not whether the password starts visible.
     */
    private boolean defaultShowPassword;
    public PasswordEditView(Context context) {
        this(context, null);
    }

    public PasswordEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        // Must run before initViews, which reads these fields.
        readAttributes(context, attrs);

        initViews();
    }

    private void initViews() {
        binding = DataBindingUtil.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                R.layout.view_password_edit, this, true);
        // applyAttributes right below overwrites this hint with the attribute value, if one is set.
        binding.setHintText(getResources().getString(R.string.please_input_password));
        applyAttributes();
        binding.toggleIcon.setOnClickListener(this);
        // Only the binding variable is set here. inputField's input type stays as the layout
        // defines it until setShowPassword runs.
        binding.setPasswordVisible(false);
        binding.setIconVisible(defaultShowPassword);
    }

    private void applyAttributes() {
        if (hintText != null) {
            binding.setHintText(hintText);
        }
        binding.inputField.setGravity(inputGravity);
        // Example: the default 6 truncates typed or pasted input to 6 characters. setFilters
        // replaces any filters the layout set.
        if(maxLength > 0){
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            binding.inputField.setFilters(filters);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditView);
        if (ta != null) {
            hintText = ta.getString(R.styleable.PasswordEditView_pe_c_hint);
            inputGravity = ta.getInt(R.styleable.PasswordEditView_pe_a_gravity, 0);
            maxLength = ta.getInt(R.styleable.PasswordEditView_pe_d_maxLength, 6);
            // The toggle icon is shown unless the attribute turns it off.
            defaultShowPassword = ta.getBoolean(R.styleable.PasswordEditView_pe_b_showPassword, true);
        }

        if (ta != null) {
            ta.recycle();
        }
    }

    public EditText getCenterEdit() {
        return binding.inputField;
    }

    public ImageView getShowPwdImg() {
        return binding.toggleIcon;
    }

    @Override
    public void onClick(View v) {
        // Only a click from the toggle icon toggles visibility.
        if (v == binding.toggleIcon) {
            setShowPassword(!binding.getPasswordVisible());
        }
    }

    /**
     * Updates the binding flag and switches the input type so the field shows or masks its text.
     * Both types include TYPE_CLASS_TEXT, and the variation bit picks the mode.
     */
    public void setShowPassword(boolean showPassword) {
        binding.setPasswordVisible(showPassword);
        if (showPassword) {
            binding.inputField.setInputType(InputType.TYPE_CLASS_TEXT
                    |InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            binding.inputField.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        binding.inputField.setSelection(binding.inputField.getText().length());  //将光标置于字符末尾
    }

    /**
     * Returns early for the same object, or for null against an empty field. Equal strings are not
     * set again, so the watcher does not fire for them.
     */
    public static void bindText(final PasswordEditView view, final String text) {
        CharSequence oldText = view.getCenterEdit().getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (!oldText.toString().equals(text)) {
            view.getCenterEdit().setText(text);
        }
    }

    public static String getCenterText(final PasswordEditView view) {
        return view.getCenterEdit().getText().toString();
    }

    /**
     * Each call adds a separate watcher, and onChange runs on every text change.
     */
    public static void addTextWatcher(PasswordEditView view, final InverseBindingListener callback) {
        view.getCenterEdit().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                callback.onChange();
            }
        });
    }

    /**
     * Routes a bound boolean through setShowPassword so the input type changes along with the
     * flag.
     */
    public static void bindShowPassword(PasswordEditView view, boolean showPassword) {
        view.setShowPassword(showPassword);
    }
}
