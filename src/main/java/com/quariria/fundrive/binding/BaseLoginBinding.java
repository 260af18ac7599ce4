/*
 * Abstract binding base that keeps three text views and a frame container as public final fields,
 * plus a protected MessageViewItem for a subclass to bind. MessageItemBindingImpl extends it and
 * passes in views taken from its mapped binding slots.
 */
package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quariria.fundrive.message.model.MessageViewItem;

public abstract class BaseLoginBinding extends ViewDataBinding {
    @NonNull
    public final TextView txtForgetPwd;
    @NonNull
    public final TextView txtLogin;
    @NonNull
    public final TextView txtPassword;
    @NonNull
    public final FrameLayout pwdContainer;
    // variables
    protected MessageViewItem viewModel;

    protected BaseLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView TxtForgetPwd
            , TextView TxtLogin
            , TextView TxtPassword
            , View DividerPwd
            , FrameLayout PwdContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtForgetPwd = TxtForgetPwd;
        this.txtLogin = TxtLogin;
        this.txtPassword = TxtPassword;
        this.pwdContainer = PwdContainer;
    }
    /**
     * MessageItemBindingImpl implements this by storing the item in viewModel, setting its dirty
     * bit and requesting a rebind; a null item is accepted.
     */
    public abstract void setModel(@Nullable MessageViewItem ViewModel);
}
