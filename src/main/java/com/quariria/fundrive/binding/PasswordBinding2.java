/*
 * Holds the password entry view and two text views of a password screen, plus the password, hint
 * and ValueCallback view model. Subclasses supply these values through the abstract setters, and
 * the getters read them back.
 */
package com.quariria.fundrive.binding;

import android.view.View;

public abstract class PasswordBinding2 extends android.databinding.ViewDataBinding {
    protected PasswordBinding2(Object _bindingComponent, View _root,
            int _localFieldCount

            , @android.support.annotation.NonNull com.quariria.fundrive.base.widget.PasswordEditView passwordEdit

            , @android.support.annotation.NonNull android.widget.TextView txtForget

            , @android.support.annotation.NonNull android.widget.TextView txtNext

    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.passwordEdit = passwordEdit;
        this.txtForget = txtForget;
        this.txtNext = txtNext;
    }
    /**
     * Left abstract so the concrete binding decides how the view model is stored and applied. Null
     * is allowed.
     */
    public abstract void setViewModel(@android.support.annotation.Nullable com.quariria.fundrive.base.ui.ValueCallback viewModel);

    public abstract void setPassword(@android.support.annotation.Nullable String password);

    /**
     * Returns mPassword directly, so it reflects whatever a subclass last wrote there and is null
     * before any write.
     */
    @android.support.annotation.Nullable
    public String getPassword() {
        return mPassword;
    }
    /**
     * This class has no setter for mHint, so it stays null unless a subclass or a class in this
     * package assigns it.
     */
    @android.support.annotation.Nullable
    public String getHint() {
        return mHint;
    }
    @android.support.annotation.NonNull
    public final com.quariria.fundrive.base.widget.PasswordEditView passwordEdit;
    @android.support.annotation.NonNull
    public final android.widget.TextView txtForget;
    @android.support.annotation.NonNull
    public final android.widget.TextView txtNext;
    protected String mPassword;
    protected String mHint;
    protected com.quariria.fundrive.base.ui.ValueCallback mViewModel;

}
