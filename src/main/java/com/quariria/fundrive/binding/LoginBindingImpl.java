/*
 * Binds the login layout: a mobile field, a password field, and forgot/login buttons. Edits in
 * either field flow back through the two InverseBindingListeners into setPassword (mobile text)
 * and setPassword2 (password text). Each setter sets a dirty bit and requests a rebind.
 * executeBindings then pushes both values into the views and enables the login button only when
 * both inputs pass their length checks. Button clicks go through PositionClickListener to
 * onPositionClick, which hands a view id to the ValueCallback view model.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.MobileEditView;
import com.quariria.fundrive.base.widget.PasswordEditView;
import com.quariria.fundrive.callbacks.listener.PositionClickListener;

public class LoginBindingImpl extends PasswordBinding2 implements PositionClickListener.PositionClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final MobileEditView mobileView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener loginClickListener;
    @Nullable
    private final android.view.View.OnClickListener forgetPwdClickListener;
    // Two-way binding: writes the edited mobile number back into the variable
    private InverseBindingListener mobileTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The mobile text is stored through setPassword, so mPassword holds the number, and
            // executeBindings binds it back into mobileView.
            String text = MobileEditView.getCenterText(mobileView);
            com.quariria.fundrive.binding.LoginBindingImpl binding = LoginBindingImpl.this;
            String password = binding.mPassword;
            if (binding != null) {
                binding.setPassword(text);
            }
        }
    };
    // Two-way binding: writes the edited password back into the variable
    private InverseBindingListener passwordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The password field's text goes to setPassword2, which keeps it in mHint;
            // executeBindings checks that value against the 8-character minimum.
            String text = PasswordEditView.getCenterText(passwordEdit);
            com.quariria.fundrive.binding.LoginBindingImpl binding = LoginBindingImpl.this;
            String hint = binding.mHint;
            if (binding != null) {
                binding.setPassword2(text);
            }
        }
    };
    /**
     * Bit 0x1 is mHint, 0x2 is mPassword, 0x4 is the view model and 0x8 is a full refresh from
     * invalidateAll. Bits 0x10 and 0x20 are set inside executeBindings to record the mobile length
     * check.
     */
    private long mDirtyFlags = -1L;

    public LoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // 5 is the slot count: root, mobileView, passwordEdit, txtForget, txtNext in
        // bindings[0..4].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Notifies with 88, the same id that setVariable routes to this setter, so observers of that
     * property hear of the change.
     */
    public void setPassword2(@Nullable String Password2) {
        this.mHint = Password2;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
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
            // Replaces the flags with 0x8, which every view mask in executeBindings contains. A
            // full refresh therefore rebinds both fields, reattaches the watchers and listeners,
            // and recomputes the enabled state.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    private LoginBindingImpl(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (PasswordEditView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mobileView = (MobileEditView) bindings[1];
        this.mobileView.setTag(null);
        // The superclass constructor fills passwordEdit, txtForget and txtNext from
        // bindings[2..4].
        this.passwordEdit.setTag(null);
        this.txtForget.setTag(null);
        this.txtNext.setTag(null);
        setRootTag(root);
        // listeners
        this.loginClickListener = new com.quariria.fundrive.callbacks.listener.PositionClickListener(this, 2);
        this.forgetPwdClickListener = new com.quariria.fundrive.callbacks.listener.PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts the three ids its setters notify with and returns false for any other, so the
        // caller can tell the variable belongs elsewhere.
        if (88 == variableId) {
            setPassword2((String) variable);
        }
        else if (78 == variableId) {
            setPassword((String) variable);
        }
        else if (30 == variableId) {
            setViewModel((com.quariria.fundrive.base.ui.ValueCallback) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPassword(@Nullable String Password) {
        this.mPassword = Password;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.quariria.fundrive.base.ui.ValueCallback ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x4 appears in no mask in executeBindings, because the view model is only read
            // when a click arrives in onPositionClick.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String hint = this.mHint;
        String password = this.mPassword;
        boolean hintLength8 = true;
        boolean mobileValid = false;
        boolean passwordValid;

        // Login is enabled only for an 11-character number and a password of at least 8 characters
        if ((dirtyFlags & 0xbL) != 0) {
            // mPassword carries the mobile text, so this is the 11-character check. A 10-character
            // entry, for example, sets 0x10 and leaves login disabled.
            passwordValid = ((password != null ? password.length() : 0) == 11);
            if ((dirtyFlags & 0xbL) != 0) {
                if (passwordValid) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        else {
            passwordValid = false;
        }
        // The password length only counts when the mobile check passed (bit 0x20). With an
        // 11-character number, an 8-character password keeps hintLength8 true, while 7 characters
        // makes it false.
        if ((dirtyFlags & 0x20L) == 0 || (hint != null ? hint.length() : 0) < 8) {
            hintLength8 = false;
        }
        // mobileValid becomes true only when both checks hold; otherwise it keeps its initial
        // false.
        if ((dirtyFlags & 0xbL) != 0 && passwordValid) {
            mobileValid = hintLength8;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Runs for 0x2 or 0x8: a new mobile value or a full refresh writes the text into
            // mobileView.
            MobileEditView.bindText(this.mobileView, password);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Watchers and click listeners are attached only on a full refresh (0x8), not on each
            // text change.
            MobileEditView.addTextWatcher(this.mobileView, mobileTextListener);
            PasswordEditView.addTextWatcher(this.passwordEdit, passwordTextListener);
            this.txtForget.setOnClickListener(forgetPwdClickListener);
            this.txtNext.setOnClickListener(loginClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            PasswordEditView.bindText(this.passwordEdit, hint);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Re-evaluated whenever either text or a full refresh is dirty, so typing in either
            // field can enable or disable login.
            this.txtNext.setEnabled(mobileValid);
        }
    }

    // Forwards clicks on the forgot-password and login buttons to the view model
    @Override
    public final void onPositionClick(int index, android.view.View view) {
        // A null view model makes the click do nothing. Index 1 sends R.id.txt_forget_pwd and
        // index 2 sends R.id.txt_login.
        switch(index) {
            case 1: {
                ValueCallback viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.onValue(R.id.txt_forget_pwd);
                }
                break;
            }
            case 2: {
                ValueCallback viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.onValue(R.id.txt_login);
                }
                break;
            }
        }
    }
}
