/*
 * Ignores both the failure and any received data, so a send given this callback reports nothing
 * about the reply; sendUdpData relies on it.
 */
package com.quariria.key.business.sender;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.components.dependence.exception.BleException;

/**
 * 每次调用VehicleCommandSender#sendUdpData都设置了这个空的蓝牙接收监听
 */
final class NoOpResponseListener implements ReceiveCallback {
    NoOpResponseListener() {
    }

    @Override
    public void onFail(BleException exception) {
    }

    @Override
    public void onReceive(Object data, BleWholeProtocol wholeProtocol) {
    }
}
