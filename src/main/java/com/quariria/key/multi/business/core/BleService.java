/*
 * Abstracts a slave-module Bluetooth channel as a single write, with the outcome reported through
 * a WriteCallback.
 */
package com.quariria.key.multi.business.core;

import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;

/**
 * 多外设模式下的一个从模块蓝牙通道，BleDataSender.send 经它写数据
 */
public interface BleService {

    void sendData(byte[] data, WriteCallback callback);
}
