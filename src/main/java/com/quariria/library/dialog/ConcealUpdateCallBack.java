package com.quariria.library.dialog;

/**
*@Description: 隐私条款更新dialog的回调
*/
public interface ConcealUpdateCallBack {
    /**
     * 隐私条款更新dialog中，更新按钮的点击回调
     *
     * @param dialogTag
     */
    void onUpdateBtnClick(String dialogTag);

    /**
     * 隐私条款更新dialog中，超链接的点击回调
     */
    void onConcealLinkClick();
}
