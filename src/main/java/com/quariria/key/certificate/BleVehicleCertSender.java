/*
 * Sends the type-6 certificate bytes for a VIN to the vehicle over BLE. If the vehicle answers
 * with a payload, that payload is uploaded to the server before success is reported. The request
 * goes through the BleDataSender registered for the VIN, and a BLE write failure or receive
 * failure ends in callback.onError. A successful reply with data is Base64-encoded and passed to
 * RequestCenter.uploadVehicleInfo, whose result decides the final callback. A successful reply
 * without data completes immediately.
 */
package com.quariria.key.certificate;

import android.util.Base64;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BlePKISendCertResponse;
import com.quariria.key.ble.bean.send.BlePKISendCertRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.response.BaseResponse;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;
import com.quariria.key.registry.BleDeviceRegistry;

public class BleVehicleCertSender {
    private static final String TAG = "O0000OOo";

    public static void sendVehicleCert(String vin, ScanResult2 scanResult, final QuaririaCallback callback) {
        BlePKISendCertRequest bleData = new BlePKISendCertRequest();
        bleData.setVin(vin);
        bleData.setData(CertValidator.getType6Bytes(vin));
        // Looked up per VIN and used without a null check, so the VIN must be registered before
        // this call.
        BleDataSender sender = BleDeviceRegistry.getInstance().get(vin);
        sender.sendToDevice(scanResult, bleData, new WriteCallback() {
            // Logs each written chunk only; the caller hears back from the receive path or from
            // onWriteFailure.
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.d(BleVehicleCertSender.TAG, "send vehicle cert onWriteSuccess() current:" + current + ",total:" + total + ",justWrite:" + ByteTools.hexBytes2String(justWrite));

            }

            public void onWriteFailure(BleException exception) {
                LogUtils.d(BleVehicleCertSender.TAG, "send vehicle cert onWriteFailure() exception:" + exception);
                callback.onError(new QuaririaException(exception.getCode()));
            }
        }, new ReceiveCallback() {
            public void onReceive(Object data, BleWholeProtocol wholeProtocol) {
                BlePKISendCertResponse response = (BlePKISendCertResponse) data;
                // There are three outcomes: success with a non-empty payload triggers the upload,
                // success with a null or empty payload needs no upload, and any unsuccessful reply
                // maps to error 1026.
                if (response.isSuccess() && response.getData() != null && response.getData().length != 0) {
                    // Flag 2 is Base64.NO_WRAP, so the encoded string has no line breaks; the same
                    // encoding is what the upload below sends to the server.
                    LogUtils.d(BleVehicleCertSender.TAG, "upload vehicle info: ===" + Base64.encodeToString(response.getData(), 2));
                    new VehicleInfoUploader();
                    RequestCenter.uploadVehicleInfo(Base64.encodeToString(response.getData(), 2), new DisposeDataListener() {
                        public void onSuccess(Object responseObj) {
                            BaseResponse baseResponse = (SimpleResponse) responseObj;
                            // A server code of 0 means success; any other code is passed through
                            // as the QuaririaException code, so the caller sees the server's own
                            // value.
                            if (baseResponse.getCode() == 0) {
                                LogUtils.d(VehicleInfoUploader.TAG, "upload vehicle info success!");
                                callback.onSuccess();
                                return;
                            }
                            callback.onError(new QuaririaException(baseResponse.getCode()));
                        }

                        // This is a transport-level failure of the upload; the OkHttp error code
                        // becomes the exception code.
                        public void onFailure(OkHttpException e) {
                            LogUtils.d(VehicleInfoUploader.TAG, "upload vehicle info failure!");
                            callback.onError(new QuaririaException(e.getErrorCode()));
                        }
                    });
                } else if (response.isSuccess() && (response.getData() == null || response.getData().length == 0)) {
                    LogUtils.d(BleVehicleCertSender.TAG, "no need upload vehicle info...");
                    callback.onSuccess();
                } else {
                    callback.onError(new QuaririaException(1026));
                }
            }

            public void onFail(com.quariria.key.components.dependence.exception.BleException error) {
                LogUtils.e(BleVehicleCertSender.TAG, "send vehicle cert onFail:" + error);
                callback.onError(new QuaririaException(error));
            }
        });
    }
}
