package com.quariria.key.business.bean;

/**
 * 扫描到的车辆蓝牙设备 (BleCallback.onDeviceFound 的参数; 目前没有地方构造它)
 */
public class QuaririaBleDevice {
}
