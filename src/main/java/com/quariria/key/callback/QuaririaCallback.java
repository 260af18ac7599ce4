package com.quariria.key.callback;

import com.quariria.key.exception.QuaririaException;

/**
 * 通用结果回调
 */
public interface QuaririaCallback {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     *
     * @param exception 错误码与错误信息
     */
    void onError(QuaririaException exception);
}
