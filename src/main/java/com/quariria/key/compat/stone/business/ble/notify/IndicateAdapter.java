/*
 * Adapts indicate events from the BLE core to an OpenCallback and to the data receiver registered
 * for one device key. Incoming data is routed by the key given to setDeviceKey, so the key must be
 * set before indications arrive. Success is reported with code 0 and failure with code 4009.
 */
package com.quariria.key.compat.stone.business.ble.notify;

import com.quariria.key.ble.receiver.BleDataReceiver;
import com.quariria.key.components.dependence.ble.core.callback.IndicateCallback;
import com.quariria.key.components.dependence.exception2.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.registry.ReceiverRegistry;

public final class IndicateAdapter extends IndicateCallback {
    private OpenCallback callback;
    private String deviceKey;

    IndicateAdapter(OpenCallback callback) {
        this.callback = callback;
    }

    final void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    @Override
    public final void onIndicateData(byte[] data) {
        // The receiver is looked up again for every packet, so a receiver that was registered or
        // replaced later still gets the data.
        BleDataReceiver receiver = ReceiverRegistry.getInstance().get(deviceKey);
        receiver.onReceiveData(data, deviceKey);
    }

    @Override
    public final void onIndicateSuccess() {
        LogUtils.d("IndicateCallback", "onIndicateSuccess");
        // A null callback is replaced by the no-op base class, so the result is dropped instead of
        // raising an error.
        OpenCallback openCallback = callback == null ? new OpenCallback() : callback;
        openCallback.onResult(true, new QuaririaException(0));
    }

    @Override
    public final void onIndicateFailure(BleException exception) {
        LogUtils.d("IndicateCallback", "onIndicateFailure:" + exception.toString());
        OpenCallback openCallback = callback == null ? new OpenCallback() : callback;
        openCallback.onResult(false, new QuaririaException(4009));
    }

}
