package com.quariria.key.components.dependence.ble.core.callback;

import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.dependence.exception2.BleException;

/**
 * GATT 连接回调，全部在主线程回调
 */
public abstract class GattCallback {

    /**
     * 开始连接
     */
    public abstract void onConnecting();

    /**
     * 连接失败：ConnectException2 (连接状态异常)、OtherException (服务发现失败) 或 TimeoutException (超时)
     *
     * @param exception 失败原因
     */
    public abstract void onConnectFailed(BleException exception);

    /**
     * 连接成功，服务已发现
     *
     * @param device 已连接的设备
     */
    public abstract void onConnected(ScanResult2 device);

    /**
     * 已连接的链路断开
     *
     * @param active 是否为主动断开
     * @param status GATT 状态码
     */
    public abstract void onDisconnected(boolean active, int status);
}
