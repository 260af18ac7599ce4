/*
 * Handles the bind-verify step the same way as the bind-activate receiver: it casts the BLE
 * notification to BleBindVerifyResponse, logs its bytes as hex and calls onVerityDataResult.
 * Success needs both RESULT_OK and a non-empty result data string, which becomes the reported
 * data. Otherwise, and on a receive failure, false is reported with an empty string.
 */
package com.quariria.key.business.activate;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.ble.bean.recv.BleBindVerifyResponse;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.StringUtils;
import com.quariria.key.components.dependence.exception.BleException;

final class BindVerifyReceiveCallback implements ReceiveCallback {
    private ActivateHelper.ResultCallback callback;

    BindVerifyReceiveCallback(ActivateHelper.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Object response, BleWholeProtocol bleWholeProtocol) {
        BleBindVerifyResponse verifyResponse = (BleBindVerifyResponse) response;
        LogUtils.d("ActivateComponent", "writeBindVerityData notify suc:" + ByteTools.hexBytes2String(verifyResponse.getData()));
        // Both conditions are required, so a RESULT_OK reply with empty result data still counts
        // as a failure.
        if (!StringUtils.isEmpty(verifyResponse.getResultData()) && verifyResponse.getResult() == BleBaseResponse.RESULT_OK) {
            callback.onVerityDataResult(true, verifyResponse.getResultData());
        }else{
            callback.onVerityDataResult(false, "");
        }
    }

    @Override
    public void onFail(BleException exception) {
        LogUtils.d("ActivateComponent", "writeBindVerityData notify fail:" + exception.toString());
        callback.onVerityDataResult(false, "");
    }
}
