package com.quariria.key.ble.advertising;

import com.quariria.key.exception.QuaririaException;

/**
 * Default callback whose onResult does nothing; override it to receive the outcome.
 */
public class BleResultCallback {

    /**
     * 操作结果
     *
     * @param isSuccess 是否成功
     * @param exception  操作结果对应的异常
     *
     */
    public void onResult(boolean isSuccess, QuaririaException exception) {

    }
}
