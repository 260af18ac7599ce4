package com.quariria.security.keystore.callback;

import com.quariria.security.keystore.error.TaException;

/**
 * TA安装回调
 */
public interface TaCallback {

    /**
     * 安装成功回调
     */
    void onInstalled();

    /**
     * 安装失败回调
     *
     * @param error 异常
     */
    void onError(TaException error);
}
