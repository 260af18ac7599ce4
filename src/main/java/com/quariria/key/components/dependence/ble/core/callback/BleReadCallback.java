/*
 * Receives the outcome of a characteristic read: the value on success, otherwise the exception.
 */
package com.quariria.key.components.dependence.ble.core.callback;

import com.quariria.key.components.dependence.exception2.BleException;


/**
 * 读特征值的回调
 */
public abstract class BleReadCallback {

    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
