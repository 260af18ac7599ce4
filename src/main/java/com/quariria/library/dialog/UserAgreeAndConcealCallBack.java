/*
 * Callback for the agreement dialog: the two buttons receive the dialog tag, while the two link
 * taps and dismissal take no arguments.
 */
package com.quariria.library.dialog;

public interface UserAgreeAndConcealCallBack {
    /**
     * 点击确定按钮
     */
    void onPositiveBtnClick(String tag);

    /**
     * 点击取消按钮
     */
    void onNegativeBtnClick(String tag);

    /**
     * 点击保密协议链接
     */
    void onConcealLinkClick();

    /**
     * 点击用户协议链接
     */
    void onUserAgreeLinkClick();

    /**
     * 弹框消失
     */
    void onDialogDismiss();
}
