package com.quariria.library.dialog;

/**
*@Description: 有只有取消按钮dialog回调
*/
public interface CancelDialogFragmentCallBack {
    /**
     * 取消按钮点击事件
     * @param dialogTag
     */
    void onCancelBtnClick(String dialogTag);
}
