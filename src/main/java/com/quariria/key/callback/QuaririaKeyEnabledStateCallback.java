/*
 * Reports the key's activation state code, or the error when the state can't be read.
 */
package com.quariria.key.callback;

import com.quariria.key.exception.QuaririaException;

/**
 * 钥匙激活状态回调
 */
public interface QuaririaKeyEnabledStateCallback {
    /**
     * @param keyState 钥匙激活状态, 0 表示已激活
     */
    void onSuccess(int keyState);

    void onError(QuaririaException exception);
}
