/*
 * Two-way binds the value set by setIdNumber to inputField, and enables actionText only when that
 * value is exactly 18 characters long. setIdNumber stores into inputText and setInputText into
 * secondaryText; each marks one bit and requests a rebind. executeBindings consumes those bits and
 * updates only the affected views. The inverse listener sends each edit back through setIdNumber,
 * so the enabled state follows typing.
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

public class IdCardBinding extends EditTextBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views: all three slots of the bindings array come from tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout container;
    /**
     * Attached under bit 4. Writing back through setIdNumber marks bit 1, so the next pass
     * recomputes the enabled state from the typed text.
     */
    private InverseBindingListener editTextChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String contentInput = TextViewBindingAdapter.getTextString(IdCardBinding.this.inputField);
            String cardId = IdCardBinding.this.inputText;
            if (IdCardBinding.this != null) {
                IdCardBinding.this.setIdNumber(contentInput);
            }
        }
    };
    /**
     * Bit 1 is inputText, bit 2 is secondaryText, and bit 4 is a full pass. Starting at -1 keeps
     * hasPendingBindings true until the constructor's invalidateAll replaces it with 4.
     */
    private long dirtyFlags = -1;

    public IdCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Unknown ids return false; a non-String value throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (68 == variableId) {
            setIdNumber((String) variable);
        } else if (21 == variableId) {
            setInputText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIdNumber(@Nullable String idNumber) {
        this.inputText = idNumber;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    private IdCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EditText) bindings[1], (TextView) bindings[2]);
        this.inputField.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setInputText(@Nullable String inputText) {
        // secondaryText (the hint) is rendered as actionText's text, not as the EditText hint.
        this.secondaryText = inputText;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String cardId = this.inputText;
        String hit = this.secondaryText;
        boolean isEnabled = false;
        // Mask 5 covers inputText or a full pass, the only cases in which the enabled state can
        // change.
        long dirtyFlags2 = dirtyFlags & 5;
        if (dirtyFlags2 != 0) {
            int cardIdLength;
            if (cardId != null) {
                cardIdLength = cardId.length();
            } else {
                cardIdLength = 0;
            }
            // Example: 17 characters leave actionText disabled, 18 enable it, and 19 disable it
            // again. null counts as length 0.
            if (cardIdLength == 18) {
                isEnabled = true;
            }
        }
        // Mask 6 selects secondaryText or a full pass.
        long dirtyFlags3 = dirtyFlags & 6;
        if (dirtyFlags2 != 0) {
            // The adapter skips setText when the contents match, so echoing the user's own edit
            // does not rewrite the field.
            TextViewBindingAdapter.setText(this.inputField, cardId);
            this.actionText.setEnabled(isEnabled);
        }
        if ((dirtyFlags & 4) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, this.editTextChangedListener);
        }
        if (dirtyFlags3 != 0) {
            TextViewBindingAdapter.setText(this.actionText, hit);
        }
    }
}
