package com.quariria.library.dialog;

/**
 * Listener of two-button dialogs. The tag names the clicked dialog.
 */
public interface ExecuteDialogFragmentCallBack {
    /**
     * 确定按钮点击回调
     */
    void onPositiveBtnClick(String tag);

    /**
     * 取消按钮点击回调
     */
    void onNegativeBtnClick(String tag);
}
