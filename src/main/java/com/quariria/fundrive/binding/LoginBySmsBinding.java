package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariria.fundrive.base.ui.ValueCallback;
import com.quariria.fundrive.base.widget.MobileEditView;

/**
 * Base binding for the SMS login screen: the mobile and SMS code inputs (bound both ways into
 * phone and code), the send/login buttons, the agreement row and the links to the terms, the
 * password login and the register screen. Clicks go to the ValueCallback given to
 * setClickCallback.
 */
public abstract class LoginBySmsBinding extends ViewDataBinding {
    @NonNull
    public final MobileEditView phoneEdit;
    @NonNull
    public final ImageView imgAgree;
    /** The logo; a long press on it opens the debug entry in non-release builds. */
    @NonNull
    public final ImageView debugEntry;
    @NonNull
    public final View line;
    @NonNull
    public final TextView noticeTxt;
    @NonNull
    public final RelativeLayout rlAgree;
    @NonNull
    public final TextView txtLogin;
    @NonNull
    public final TextView txtLoginByPwd;
    @NonNull
    public final TextView txtMiddle;
    @NonNull
    public final TextView txtPrivacy;
    @NonNull
    public final TextView txtProtocal;
    @NonNull
    public final TextView txtRegister;
    @NonNull
    public final TextView txtSendSms;

    protected String phone;
    protected String code;
    protected ValueCallback listener;

    protected LoginBySmsBinding(Object bindingComponent, View root, int localFieldCount,
            MobileEditView phoneEdit, ImageView imgAgree, ImageView imgSmsLogo, View line, TextView noticeTxt,
            RelativeLayout rlAgree, TextView txtLogin, TextView txtLoginByPwd, TextView txtMiddle,
            TextView txtPrivacy, TextView txtProtocal, TextView txtRegister, TextView txtSendSms) {
        super(bindingComponent, root, localFieldCount);
        this.phoneEdit = phoneEdit;
        this.imgAgree = imgAgree;
        this.debugEntry = imgSmsLogo;
        this.line = line;
        this.noticeTxt = noticeTxt;
        this.rlAgree = rlAgree;
        this.txtLogin = txtLogin;
        this.txtLoginByPwd = txtLoginByPwd;
        this.txtMiddle = txtMiddle;
        this.txtPrivacy = txtPrivacy;
        this.txtProtocal = txtProtocal;
        this.txtRegister = txtRegister;
        this.txtSendSms = txtSendSms;
    }

    public abstract void setAgreeChecked(@Nullable Boolean agreeChecked);

    public abstract void setClickCallback(@Nullable ValueCallback callback);

    /** The mobile number typed in phoneEdit. */
    @Nullable
    public String getMobile() {
        return phone;
    }

    /** The SMS code typed in the code input. */
    @Nullable
    public String getSmsCode() {
        return code;
    }

    /** Shows the form once the host has removed its cover progress (hides it for false). */
    public void setShowContent(@Nullable Boolean showContent) {
        getRoot().setVisibility(safeUnbox(showContent) ? View.VISIBLE : View.INVISIBLE);
    }
}
