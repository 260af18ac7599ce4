/*
 * Callback for a single-button dialog, passed the dialog's tag on click.
 */
package com.quariria.library.dialog;

public interface SingleDialogFragmentCallBack {
    /**
     * 单按钮点击回调
     */
    void onSingleBtnClick(String tag);
}
