/*
 * Receives the outcome of enabling notifications and then the data of each later characteristic
 * change.
 */
package com.quariria.key.components.dependence.ble.core.callback;

import com.quariria.key.components.dependence.exception2.BleException;


/**
 * notify 方式的订阅回调
 */
public abstract class NotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    /**
     * 特征值变化时收到的数据
     */
    public abstract void onNotifyData(byte[] data);
}
