/*
 * Adapts notify events from the BLE core to an OpenCallback and to the data receiver registered
 * for one device key. setDeviceKey must run before data arrives, because each packet is routed by
 * that key. Success reaches the callback with code 0 and failure with code 4009.
 */
package com.quariria.key.compat.stone.business.ble.notify;

import com.quariria.key.ble.receiver.BleDataReceiver;
import com.quariria.key.components.dependence.ble.core.callback.NotifyCallback;
import com.quariria.key.components.dependence.exception2.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.registry.ReceiverRegistry;

public final class NotifyAdapter extends NotifyCallback {
    private OpenCallback callback;
    private String deviceKey;

    NotifyAdapter(OpenCallback callback) {
        this.callback = callback;
    }

    public final void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    @Override
    public final void onNotifySuccess() {
        LogUtils.d("NotifyCallback", "onNotifySuccess");
        // Without a callback, the no-op OpenCallback takes the result, so the outcome is simply
        // lost.
        OpenCallback openCallback = callback == null ? new OpenCallback() : callback;
        openCallback.onResult(true, new QuaririaException(0));

    }

    @Override
    public final void onNotifyData(byte[] data) {
        // The registry is queried on each packet instead of being cached, so the current receiver
        // for the key is used.
        BleDataReceiver receiver = ReceiverRegistry.getInstance().get(deviceKey);
        receiver.onReceiveData(data, deviceKey);
    }

    @Override
    public final void onNotifyFailure(BleException exception) {
        LogUtils.d("NotifyCallback", "onNotifyFailure, " + exception.toString());
        OpenCallback openCallback = callback == null ? new OpenCallback() : callback;
        openCallback.onResult(false, new QuaririaException(4009));
    }


}
