/*
 * Receives the outcome of enabling indications and then the data of each later characteristic
 * change.
 */
package com.quariria.key.components.dependence.ble.core.callback;

import com.quariria.key.components.dependence.exception2.BleException;


/**
 * indicate 方式的订阅回调
 */
public abstract class IndicateCallback {

    public abstract void onIndicateSuccess();

    public abstract void onIndicateFailure(BleException exception);

    /**
     * 特征值变化时收到的数据
     */
    public abstract void onIndicateData(byte[] data);
}
