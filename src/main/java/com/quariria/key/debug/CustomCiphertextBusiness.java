/*
 * Sends a fixed three-byte custom ciphertext command to one vehicle over BLE and reports the
 * outcome once through a QuaririaCallback. The vehicle's property decides the protocol: under the
 * secure key policy the PKI request and response types are used, otherwise the plain inner ones.
 * Both branches run the same steps in the same order: reject a null callback, fail on a nonzero
 * init code, fail when the connection check is nonzero, then resolve the scanned device and send.
 * Only a response result of 0xFFFFFFF3 counts as success.
 */
package com.quariria.key.debug;

import android.text.TextUtils;

import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleInnerCustomCiphertextResponse;
import com.quariria.key.ble.bean.recv.BlePKIInnerCustomCiphertextResponse;
import com.quariria.key.ble.bean.send.BleInnerCustomCiphertextRequest;
import com.quariria.key.ble.bean.send.BlePKIInnerCustomCiphertextRequest;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.registry.BleDeviceRegistry;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;
import com.quariria.key.components.dependence.scan.ScanResult2;

/**
 * Singleton holder whose instance carries no state; the send method is static and can be called
 * without getInstance.
 */
public class CustomCiphertextBusiness {
    /**
     * Created eagerly at class load, so getInstance needs no locking and always returns the same
     * object.
     */
    private static CustomCiphertextBusiness instance = new CustomCiphertextBusiness();

    private CustomCiphertextBusiness() {
    }

    public static CustomCiphertextBusiness getInstance() {
        return instance;
    }

    /**
     * Sends a three-byte command to the vehicle and reports through callback. The first byte is
     * 0x03 when isLevel3 is true and 0x04 otherwise. The other two bytes never change.
     */
    public static void sendCustomCiphertext(String vehicleId, boolean isLevel3, final QuaririaCallback callback) {
        byte[] customCiphertext;
        if (isLevel3) {
            customCiphertext = new byte[]{0x03, 0x01, 0x00};
        } else {
            customCiphertext = new byte[]{0x04, 0x01, 0x00};
        }

        // The connector lookup and policy check run before the callback is validated, so they
        // happen even for a call that later throws on a null callback.
        VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(vehicleId);
        // True selects the PKI request and response pair below; false selects the plain inner
        // pair, which otherwise follows the same flow and error codes.
        boolean isSecureKeyPolicy = OfflineUsageCounter.isSecureKeyPolicy(vehicleConnector.getVehicleProperty());
        if (isSecureKeyPolicy) {
            // The request is built before any check, but nothing is sent unless the callback, init
            // code and connection checks all pass.
            BlePKIInnerCustomCiphertextRequest request = new BlePKIInnerCustomCiphertextRequest(vehicleId, customCiphertext);
            // A missing callback throws instead of returning, because every other outcome,
            // including the checks below, is reported only through it.
            if (callback == null) {
                throw new IllegalArgumentException("You must set callback");
            }
            // Any init code other than 0 reports error 1010 and returns before touching the BLE
            // layer.
            int initCode = InitBusiness.getInstance().getInitCode();
            if (initCode != 0) {
                callback.onError(new QuaririaException(1010));
                return;
            }

            // Looks the connector up again from the manager and passes the id back in; any nonzero
            // state reports 4006 and nothing is sent.
            if (VehicleConnectManager.getInstance().get(vehicleId).checkConnectState(vehicleId) != 0) {
                callback.onError(new QuaririaException(4006));
                return;
            }

            // Stays null when vehicleId is empty, and sendToDevice is then called with a null
            // device.
            ScanResult2 bleDevice = null;
            if (!TextUtils.isEmpty(vehicleId)) {
                BleBizConnector connector = BleReceiverPool.getInstance().get(vehicleId);
                bleDevice = connector.getBleDevice();
            }
            // The write callback only logs on success; success reaches the caller only when the
            // response arrives, while a write failure reports 5007 with the BLE exception's
            // description.
            BleDeviceRegistry.getInstance().get(vehicleId).sendToDevice(bleDevice, request, new WriteCallback(){

                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            LogUtils.d(CustomCiphertextBusiness.class, "onWriteSuccess");
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            LogUtils.d(CustomCiphertextBusiness.class, "onWriteFailure" + exception.toString());
                            callback.onError(new QuaririaException(5007, exception.getDescription()));
                        }
                    },
                    new ReceiveCallback() {
                        @Override
                        public void onFail(com.quariria.key.components.dependence.exception.BleException failure) {
                            LogUtils.d(CustomCiphertextBusiness.class, "onFail : " + failure.toString());
                            // Receive-side failures map to 8000 without passing the failure's
                            // detail to the caller.
                            callback.onError(new QuaririaException(8000));
                        }

                        @Override
                        public void onReceive(Object data, BleWholeProtocol wholeProtocol) {
                            // The cast assumes the receiver delivers the PKI response type
                            // matching this request; any other type would throw ClassCastException
                            // inside the callback.
                            BlePKIInnerCustomCiphertextResponse response = (BlePKIInnerCustomCiphertextResponse) data;
                            LogUtils.d(CustomCiphertextBusiness.class, "onReceive" + ByteTools.hexBytes2String(response.getData()));
                            // Exactly this result value means success; any other result, logged
                            // above in hex, reports error 1.
                            if (response.getResult() == 0xFFFFFFF3) {
                                callback.onSuccess();
                            } else {
                                callback.onError(new QuaririaException(1));
                            }
                        }
                    }
            );


        } else {
            // Non-PKI branch: same checks and error codes as above, using the inner request and
            // response types and a fixed string log tag.
            BleInnerCustomCiphertextRequest request = new BleInnerCustomCiphertextRequest(vehicleId, customCiphertext);
            if (callback == null) {
                throw new IllegalArgumentException("You must set callback");
            }
            int initCode = InitBusiness.getInstance().getInitCode();
            if (initCode != 0) {
                callback.onError(new QuaririaException(1010));
                return;
            }

            if (VehicleConnectManager.getInstance().get(vehicleId).checkConnectState(vehicleId) != 0) {
                callback.onError(new QuaririaException(4006));
                return;
            }

            ScanResult2 bleDevice = null;
            if (!TextUtils.isEmpty(vehicleId)) {
                BleBizConnector connector = BleReceiverPool.getInstance().get(vehicleId);
                bleDevice = connector.getBleDevice();
            }
            BleDeviceRegistry.getInstance().get(vehicleId).sendToDevice(bleDevice, request, new WriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            LogUtils.d("BleInnerCustomCiphertextBusiness", "onWriteSuccess");
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            LogUtils.d("BleInnerCustomCiphertextBusiness", "onWriteFailure" + exception.toString());
                            callback.onError(new QuaririaException(5007, exception.getDescription()));
                        }
                    },
                    new ReceiveCallback() {
                        @Override
                        public void onFail(com.quariria.key.components.dependence.exception.BleException failure) {
                            LogUtils.d("BleInnerCustomCiphertextBusiness", "onFail : " + failure.toString());
                            callback.onError(new QuaririaException(8000));
                        }

                        @Override
                        public void onReceive(Object data, BleWholeProtocol wholeProtocol) {
                            BleInnerCustomCiphertextResponse response = (BleInnerCustomCiphertextResponse) data;
                            LogUtils.d("BleInnerCustomCiphertextBusiness", "onReceive" + ByteTools.hexBytes2String(response.getData()));
                            if (response.getResult() == 0xFFFFFFF3) {
                                callback.onSuccess();
                            } else {
                                callback.onError(new QuaririaException(1));
                            }
                        }
                    }
            );
        }

    }
}
