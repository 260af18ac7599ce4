package com.quariria.key.compat.stone.business.ble.callback;

import com.quariria.key.business.bean.QuaririaBleDevice;
import com.quariria.key.components.dependence.scan.ScanResult2;

/**
 * Every hook has an empty body, so subclasses override only the events they handle and the rest
 * are ignored.
 */
public class BleCallback {

    /**
     * 错误回调
     *
     * @param code 错误码
     */
    public void onErrorCode(int code) {
    }

    /**
     * 扫描到有效设备时的回调
     *
     * @param device 已扫描到的设备实体类
     */
    public void onDeviceFound(QuaririaBleDevice device) {
    }

    /**
     * 通知通道打开的回调
     *
     * @param bleDevice 通知通道已打开的设备
     * @param deviceKey 设备标识
     */
    public void onNotifyOpened(ScanResult2 bleDevice, String deviceKey) {
    }

    /**
     * 连接状态改变时的回调
     *
     * @param deviceKey 设备标识
     * @param connected {@code true}已连接
     *                  {@code false}已断开
     * @param status    状态码
     */
    public void onStatusChanged(String deviceKey, boolean connected, int status) {
    }

    /**
     * 数据解析完成时的回调
     *
     * @param deviceKey 设备标识
     * @param type      当前通知数据的类型
     */
    public void onDataReady(String deviceKey, String type) {
    }

    /**
     * 断开连接时的回调
     *
     * @param deviceKey 设备标识
     */
    public void onDisconnected(String deviceKey) {
    }
}
