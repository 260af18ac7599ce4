/*
 * Sends a clear-certificate request over BLE for one VIN and reports the outcome through a
 * QuaririaCallback. The request carries the type-6 certificate bytes that CertValidator holds for
 * that VIN, and it goes out through the BleDataSender registered under the same VIN. BLE write
 * failures and receive failures both end in callback.onError. A decoded response ends in onSuccess
 * or onError depending on its success flag.
 */
package com.quariria.key.certificate;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BlePKISendClearCertResponse;
import com.quariria.key.ble.bean.send.BlePKISendClearCertRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;
import com.quariria.key.registry.BleDeviceRegistry;

public class BleClearCertSender {
    private static final String TAG = "O0000O0o";

    public static void sendClearCert(String vin, ScanResult2 scanResult, final QuaririaCallback callback) {
        BlePKISendClearCertRequest bleData = new BlePKISendClearCertRequest();
        bleData.setVin(vin);
        bleData.setData(CertValidator.getType6Bytes(vin));
        // The sender is used without a null check, so one must already be registered in
        // BleDeviceRegistry for this VIN.
        BleDataSender sender = BleDeviceRegistry.getInstance().get(vin);
        sender.sendToDevice(scanResult, bleData, new WriteCallback() {
            // Called for each written chunk (current of total) and only logs; the caller's
            // onSuccess is raised only from onReceive.
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.d(BleClearCertSender.TAG, "writerAuth onWriteSuccess() current:" + current + ",total:" + total + ",justWrite:" + ByteTools.hexBytes2String(justWrite));

            }

            public void onWriteFailure(BleException exception) {
                LogUtils.d(BleClearCertSender.TAG, "writerAuth onWriteFailure() exception:" + exception);
                callback.onError(new QuaririaException(exception.getCode()));
            }
        }, new ReceiveCallback() {
            public void onReceive(Object data, BleWholeProtocol wholeProtocol) {
                // The cast assumes the receiver decoded this reply as a
                // BlePKISendClearCertResponse; a negative result maps to error 1026.
                BlePKISendClearCertResponse response = (BlePKISendClearCertResponse) data;
                if (response.isSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onError(new QuaririaException(1026));
                }
            }

            public void onFail(com.quariria.key.components.dependence.exception.BleException error) {
                LogUtils.e(BleClearCertSender.TAG, "writeAuth onFail:" + error);
                callback.onError(new QuaririaException(error));
            }
        });
    }
}
