/*
 * Ignores both write progress and write failures, so a send given this callback reports nothing
 * about the write; sendUdpData relies on it.
 */
package com.quariria.key.business.sender;

import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;

/**
 * 每次调用VehicleCommandSender#sendUdpData都设置了这个空的写监听
 */
final class NoOpWriteListener extends WriteCallback {
    NoOpWriteListener() {
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
    }

    @Override
    public void onWriteFailure(BleException exception) {
    }
}
