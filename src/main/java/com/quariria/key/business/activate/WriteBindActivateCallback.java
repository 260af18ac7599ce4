/*
 * Watches the BLE write of bind-activate data. A successful write is only logged and reports
 * nothing, while a failed write reports onActivateDataResult false with an empty string.
 */
package com.quariria.key.business.activate;

import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.components.dependence.exception2.BleException;

final class WriteBindActivateCallback extends WriteCallback{

    private ActivateHelper.ResultCallback callback;

    WriteBindActivateCallback(ActivateHelper.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] bytes) {
        LogUtils.d("ActivateComponent", "writeBindActivateData suc:");
    }

    @Override
    public void onWriteFailure(BleException exception) {
        LogUtils.d("ActivateComponent", "writeBindActivateData fail:" + exception.toString());
        callback.onActivateDataResult(false, "");
    }
}
