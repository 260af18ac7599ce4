package com.quariria.key.components.dependence.ble.core.callback;

import com.quariria.key.components.dependence.exception2.BleException;


/**
 * 写特征值的回调
 */
public abstract class WriteCallback {

    /**
     * 写成功
     *
     * @param current   当前包序号，从 1 开始
     * @param total     总包数
     * @param justWrite 刚写入的数据
     */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    /**
     * 写失败
     *
     * @param exception 失败原因
     */
    public abstract void onWriteFailure(BleException exception);
}
