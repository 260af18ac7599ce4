/*
 * Binds a password form: a password field, a confirmation field, a show-password toggle and a
 * second flag that switches the tip button's text and the hint's visibility. Setters store into
 * inherited fields (password in hint, confirmation in text, toggle in checked, the other flag in
 * enabled), set a bit and schedule a rebind. Two inverse listeners copy typed text back through
 * the same setters. executeBindings enables the tip button from the two lengths.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.widget.PasswordEditView;
import com.quariria.fundrive.base.widget.TitleBarView;

public class PasswordBinding extends PasswordPageBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // writes text typed into the password field back to the bound variable
    private android.databinding.InverseBindingListener passwordEditandroidDataBindingInverseBindingListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on edits to passwordEdit; going through setPassword sets bit 0x8, so the next
            // pass recomputes whether tipText is enabled.
            String value = PasswordEditView.getCenterText(PasswordBinding.this.passwordEdit);
            PasswordBinding binding = PasswordBinding.this;
            String password = binding.hint;
            if (binding != null) {
                binding.setPassword(value);
            }
        }
    };
    // writes text typed into the confirmation field back to the bound variable
    private android.databinding.InverseBindingListener confirmEditViewandroidDataBindingInverseBindingListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on edits to confirmEditView; going through setConfirmPassword sets bit 0x4,
            // which also falls in the 0x1c mask for the button state.
            String value = PasswordEditView.getCenterText(PasswordBinding.this.confirmEditView);
            PasswordBinding binding = PasswordBinding.this;
            String confirmPassword = binding.text;
            if (binding != null) {
                binding.setConfirmPassword(value);
            }
        }
    };
    // bits mark changed variables; the top bit requests a full rebind
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView hintText;
    @NonNull
    private final PasswordEditView confirmEditView;

    static {
        sViewsWithIds.put(R.id.title_bar, 5);
    }

    public PasswordBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PasswordBinding(android.databinding.DataBindingComponent bindingComponent, View root_, Object[] bindings_) {
        super(bindingComponent,
                root_,
                0,
                (PasswordEditView) bindings_[2],
                (TitleBarView) bindings_[5],
                (TextView) bindings_[4]);
        this.passwordEdit.setTag(null);
        this.rootLayout = (LinearLayout) bindings_[0];
        this.rootLayout.setTag(null);
        this.hintText = (TextView) bindings_[1];
        this.hintText.setTag(null);
        this.confirmEditView = (PasswordEditView) bindings_[3];
        this.confirmEditView.setTag(null);
        this.tipText.setTag(null);
        setRootTag(root_);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask below, so the first pass binds both fields, attaches the
            // watchers and works out the button state.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unlisted ids return false; a value of the wrong type throws ClassCastException at the
        // cast.
        if (111 == variableId) {
            setSelected((Boolean) variable);
        } else if (57 == variableId) {
            setBusy((Boolean) variable);
        } else if (95 == variableId) {
            setConfirmPassword((String) variable);
        } else if (94 == variableId) {
            setPassword((String) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setSelected(@Nullable Boolean selected) {
        this.checked = selected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }

    @Override
    public void setBusy(@Nullable Boolean busy) {
        // The busy value is kept in the inherited enabled field and read back from there in
        // executeBindings.
        this.enabled = busy;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    public void setConfirmPassword(@Nullable String confirmPassword) {
        this.text = confirmPassword;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }

    public void setPassword(@Nullable String password) {
        this.hint = password;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean selected = this.checked;
        Boolean busy = this.enabled;
        String confirmPassword = this.text;
        String password = this.hint;

        boolean isSelected;
        // Mask 0x11 means the toggle bit or full rebind; a null toggle unboxes to false.
        if ((dirtyFlags & 0x11L) != 0) {
            isSelected = ViewDataBinding.safeUnbox(selected);
        } else {
            isSelected = false;
        }
        String tipTextString;
        int hintTextVisibility;
        // When busy is true the tip shows the register string and the hint text is visible;
        // otherwise it shows the sure string and the hint is GONE. Both strings come from
        // tipText's resources.
        if ((dirtyFlags & 0x12L) != 0) {
            boolean isBusy = ViewDataBinding.safeUnbox(busy);
            if ((dirtyFlags & 0x12L) != 0) {
                if (isBusy) {
                    dirtyFlags |= 0x40L | 0x100L;
                } else {
                    dirtyFlags |= 0x20L | 0x80L;
                }
            }
            tipTextString = isBusy ? tipText.getResources().getString(R.string.register) : tipText.getResources().getString(R.string.sure);
            hintTextVisibility = isBusy ? View.VISIBLE : View.GONE;
        } else {
            hintTextVisibility = View.VISIBLE;
            tipTextString = null;
        }
        int passwordLength;
        boolean passwordLongEnough;
        // Mask 0x1c covers the confirmation bit 0x4, the password bit 0x8 and full rebind 0x10.
        // For example, "abcdefgh" has length 8, so passwordLongEnough is true and bit 0x400 is
        // set; a 7-character password sets 0x200 instead.
        if ((dirtyFlags & 0x1cL) != 0) {
            passwordLength = password != null ? password.length() : 0;
            passwordLongEnough = passwordLength >= 8;
            if ((dirtyFlags & 0x1cL) != 0) {
                if (passwordLongEnough) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        } else {
            passwordLongEnough = false;
            passwordLength = 0;
        }
        // enabled only when the password has at least 8 characters and the confirmation has the same length
        boolean passwordsMatch = (dirtyFlags & 0x400L) != 0 && passwordLength == (confirmPassword != null ? confirmPassword.length() : 0);
        // Forces false when neither field changed in this pass or the password is shorter than 8.
        // Only lengths are compared, so "abcdefgh" with confirmation "12345678" still enables the
        // button.
        if ((dirtyFlags & 0x1cL) == 0 || !passwordLongEnough) {
            passwordsMatch = false;
        }

        // Pushes the stored password into the field when its bit or the full-rebind bit is set.
        if ((dirtyFlags & 0x18L) != 0) {
            PasswordEditView.bindText(this.passwordEdit, password);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The watchers are attached only when the full-rebind bit is set, not on ordinary
            // value changes.
            PasswordEditView.addTextWatcher(this.passwordEdit, passwordEditandroidDataBindingInverseBindingListener);
            PasswordEditView.addTextWatcher(this.confirmEditView, confirmEditViewandroidDataBindingInverseBindingListener);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            PasswordEditView.bindShowPassword(this.passwordEdit, isSelected);
            PasswordEditView.bindShowPassword(this.confirmEditView, isSelected);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.hintText.setVisibility(hintTextVisibility);
            TextViewBindingAdapter.setText(this.tipText, tipTextString);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            PasswordEditView.bindText(this.confirmEditView, confirmPassword);
        }
        // Recomputed whenever either field changes, so the enabled state always follows the latest
        // pair of lengths.
        if ((dirtyFlags & 0x1cL) != 0) {
            this.tipText.setEnabled(passwordsMatch);
        }
    }
}
