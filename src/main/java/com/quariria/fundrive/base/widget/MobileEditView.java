/*
 * Wraps a data-bound layout holding a phone-number input field and a clear icon. Attributes are
 * read into fields first, then the layout is inflated and those fields are pushed into the binding
 * variables. Static helpers set the field's text only when it differs, read it back, and forward
 * every edit to a listener.
 */
package com.quariria.fundrive.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quariria.fundrive.R;
import com.quariria.fundrive.binding.EditIconBinding;
import com.quariria.library.impl.TextWatcherImpl;

public class MobileEditView extends LinearLayout {
    private EditIconBinding binding;
    private String hintText;
    private String titleText;
    private int inputGravity;

    public MobileEditView(Context context) {
        this(context, null);
    }

    public MobileEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        // Attributes must be read before initViews, because initViews copies these fields into the
        // binding.
        readAttributes(context, attrs);

        initViews();
    }

    private void initViews() {
        binding = DataBindingUtil.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                R.layout.view_mobile_edit, this, true);
        // The value from the me_c_title attribute goes to the binding's iconUrl variable, and the
        // me_b_hint value goes to its text variable.
        binding.setIconUrl(hintText);
        binding.setText(titleText);
        binding.inputField.setGravity(inputGravity);
        // TYPE_CLASS_PHONE asks the input method for a phone-number keyboard.
        binding.inputField.setInputType(InputType.TYPE_CLASS_PHONE);
        // The click sets the binding's hint variable to an empty string. It does not call setText
        // on inputField directly.
        binding.clearIcon.setOnClickListener(v -> binding.setHint(""));
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MobileEditView);
        if (ta != null) {
            hintText = ta.getString(R.styleable.MobileEditView_me_c_title);
            titleText = ta.getString(R.styleable.MobileEditView_me_b_hint);
            // 0 is used when no gravity attribute is given.
            inputGravity = ta.getInt(R.styleable.MobileEditView_me_a_gravity, 0);
        }

        if (ta != null) {
            ta.recycle();
        }
    }

    public EditText getCenterEdit() {
        return binding.inputField;
    }

    /**
     * Same guard as the other bind helpers: same object, or null against empty, returns early, and
     * equal strings are not set again. This avoids firing watchers or moving the cursor for
     * nothing.
     */
    public static void bindText(final MobileEditView view, final String text) {
        CharSequence oldText = view.getCenterEdit().getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (!oldText.toString().equals(text)) {
            view.getCenterEdit().setText(text);
        }
    }

    public static String getCenterText(final MobileEditView view) {
        return view.getCenterEdit().getText().toString();
    }

    /**
     * Adds one new watcher per call, and onChange runs on every text change.
     */
    public static void addTextWatcher(MobileEditView view, final InverseBindingListener callback) {
        view.getCenterEdit().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                callback.onChange();
            }
        });
    }
}
