/*
 * Two-way binds a labelled text input. Each setter stores labelText, hintText or inputText, sets a
 * dirty bit and requests a rebind, and executeBindings later copies the dirty values into the
 * views. On the first pass it also attaches a text watcher whose listener writes user edits back
 * through setInputText, which keeps the field and inputText in step. The views come from
 * mapBindings slots with no id map: the root at 0, the label at 1 and the input at 2.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputWithLabelBinding extends InputWithLabelBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // bit 0: labelText, bit 1: hintText, bit 2: inputText, bit 3: initial binding
    private long mDirtyFlags = -1L;
    // writes the edited text back into inputText
    private InverseBindingListener inputChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the field's current text as a String and routes it through setInputText, which
            // sets bit 0x4 and requests a rebind.
            String inputFieldGetText = TextViewBindingAdapter.getTextString(inputField);
            // localize variables for thread safety
            InputWithLabelBinding binding = InputWithLabelBinding.this;
            java.lang.String inputTextGetText = binding.inputText;
            if (binding != null) {
                binding.setInputText(inputFieldGetText);
            }
        }
    };

    public InputWithLabelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 64, 50 and 34 select label, hint and input text; any other id leaves state untouched
        // and returns false.
        if (64 == variableId) {

            setLabelText((String) variable);
        }
        else if (50 == variableId) {

            setHintText((String) variable);
        }
        else if (34 == variableId) {

            setInputText((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLabelText(@Nullable String LabelText) {
        this.labelText = LabelText;
        synchronized(this) {
            // Set under the lock so that a concurrent executeBindings, which reads and clears the
            // flags under the same lock, cannot lose this bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    public void setInputText(@Nullable String InputText) {
        this.inputText = InputText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared atomically, so bits set while the views are being
            // updated stay in mDirtyFlags for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String labelText = this.labelText;
        java.lang.String hintText = this.hintText;
        java.lang.String inputText = this.inputText;

        // Each mask pairs one variable bit with the initial bit 0x8, so the first pass writes
        // every view: 0xa is hint, 0xc is input and 0x9 is label.
        if ((dirtyFlags & 0xaL) != 0) {
            this.inputField.setHint(hintText);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.inputField, inputText);
        }
        // Attached only when the initial bit is set, so later input changes reuse the same
        // listener rather than adding watchers.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, inputChangeListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, labelText);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all flags with the initial bit; because every mask in executeBindings
                // includes 0x8, the next pass rewrites all views and reattaches the watcher.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    private InputWithLabelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 must be the EditText and slot 1 the label TextView; the casts depend on this
        // layout order.
        super(bindingComponent, root, 0
            , (EditText) bindings[2]
            , (TextView) bindings[1]
            );
        this.inputField.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        // Runs last, so the views and the root tag are in place before the first rebind is
        // requested.
        invalidateAll();
    }
    @Override
    public void setHintText(@Nullable String HintText) {
        this.hintText = HintText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
}
