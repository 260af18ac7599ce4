/*
 * Handles the vehicle's BLE notification that answers a bind-activate write and forwards it to
 * ResultCallback.onActivateDataResult. The raw response bytes are logged as hex. Success is
 * reported only when the result code equals RESULT_OK and the activate-bind result string is
 * non-empty, and that string is passed on as the data. Any other reply, or a receive failure,
 * reports false with an empty string.
 */
package com.quariria.key.business.activate;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.ble.bean.recv.BleBindActivateResponse;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.StringUtils;
import com.quariria.key.components.dependence.exception.BleException;

final class BindActivateReceiveCallback implements ReceiveCallback {
    private ActivateHelper.ResultCallback callback;

    BindActivateReceiveCallback(ActivateHelper.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Object response, BleWholeProtocol bleWholeProtocol) {
        // The receiver must deliver a BleBindActivateResponse here; any other type throws
        // ClassCastException.
        BleBindActivateResponse activateResponse = (BleBindActivateResponse) response;
        LogUtils.d("ActivateComponent", "writeBindActivateData notify suc:" + ByteTools.hexBytes2String(activateResponse.getData()));
        if (!StringUtils.isEmpty(activateResponse.getActiveBindResult()) && activateResponse.getResult() == BleBaseResponse.RESULT_OK) {
            callback.onActivateDataResult(true, activateResponse.getActiveBindResult());
        }else{
            callback.onActivateDataResult(false, "");
        }
    }

    @Override
    public void onFail(BleException exception) {
        LogUtils.d("ActivateComponent", "writeBindActivateData notify fail:" + exception.toString());
        callback.onActivateDataResult(false, "");
    }
}
