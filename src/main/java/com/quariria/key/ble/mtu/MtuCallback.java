package com.quariria.key.ble.mtu;

import com.quariria.key.exception.QuaririaException;

/**
 * mtu 协商结果回调
 */
public class MtuCallback {
    /**
     * result
     *
     * @param isSuccess isSuccess
     * @param exception exception
     */
    public void onResult(boolean isSuccess, QuaririaException exception) {

    }
}
