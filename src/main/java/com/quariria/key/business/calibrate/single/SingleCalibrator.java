/*
 * Sends cached calibration data to a connected vehicle over BLE as a single-module calibration
 * request. calibrate reads the cached data; if there is none, it notifies the connection listener
 * and reports success at once without sending anything. Otherwise it chooses the plain or the PKI
 * request type, depending on whether the vehicle property follows the secure key policy, and sends
 * it to the vin's registered device. The write and receive callbacks are mapped onto the caller's
 * callback, which is kept in a field so the anonymous callbacks can reach it.
 */
package com.quariria.key.business.calibrate.single;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BlePKISendSingleCalibrationResponse;
import com.quariria.key.ble.bean.recv.BleSendSingleCalibrationResponse;
import com.quariria.key.ble.bean.send.BlePKISendSingleCalibrationRequest;
import com.quariria.key.ble.bean.send.BleSendSingleCalibrationRequest;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.delegate.ConnectListenerDelegate;
import com.quariria.key.registry.BleDeviceRegistry;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.StringUtils;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;

/**
 * 单模块标定
 */
public class SingleCalibrator {

    /**
     * Overwritten by each calibrate call and read by the BLE callbacks only when they fire, so
     * results are reported to the callback of the latest call on this instance.
     */
    QuaririaCallback callback;

    public final void calibrate(String vin, @NonNull QuaririaCallback callback) {

        this.callback = callback;

        // getCalibrateData takes no vin, so the cached value read here is not selected per
        // vehicle, even though saving it passes a vin.
        String calibrateData = BleCalibrateCache.getInstance()
                .init(InitBusiness.getContext())
                .getCalibrateData();
        // With no cached data, the listener receives both onCalibrateRequest overloads, first
        // without and then with the vin, and the caller still sees success, so an empty cache is
        // not reported as an error.
        if (StringUtils.isEmpty(calibrateData)) {
            ConnectListenerDelegate.getInstance().getListener().onCalibrateRequest();
            ConnectListenerDelegate.getInstance().getListener().onCalibrateRequest(vin);
            callback.onSuccess();
            return;
        }

        // 单模块标定，按是否为安全密钥策略选择请求
        if (!OfflineUsageCounter.isSecureKeyPolicy(VehicleConnectManager.getInstance().get(vin).getVehicleProperty())) {
            BleSendSingleCalibrationRequest bleRequestObj = new BleSendSingleCalibrationRequest();

            bleRequestObj.setParam(vin, ByteTools.hexStringToBytes(calibrateData));

            LogUtils.d(SingleCalibrator.class, "calibration()");
            // For an empty vin the device argument is null. Otherwise it is the device of the
            // pooled receiver.
            BleDeviceRegistry.getInstance().get(vin).sendToDevice(TextUtils.isEmpty(vin) ? null : BleReceiverPool.getInstance().get(vin).getBleDevice()
                    , bleRequestObj
                    , new WriteCallback() {

                        // A successful write is only logged; success is reported only when the
                        // device's response arrives in onReceive.
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            LogUtils.d(SingleCalibrator.class, "calibration onWriteSuccess");
                        }

                        // A write failure is reported with the BLE exception's own code and
                        // description rather than a fixed SDK code.
                        @Override
                        public void onWriteFailure(BleException e) {
                            LogUtils.e(SingleCalibrator.class, "calibration onWriteFailure() exception:" + e);
                            if (SingleCalibrator.this.callback != null) {
                                SingleCalibrator.this.callback.onError(new QuaririaException(e.getCode(), e.getDescription()));
                            }

                        }


                    }
                    , new ReceiveCallback() {
                        @Override
                        public void onReceive(Object response, BleWholeProtocol bleWholeProtocol) {
                            // 成功返回
                            BleSendSingleCalibrationResponse data = (BleSendSingleCalibrationResponse) response;
                            // Any received response counts as success: the result value is logged
                            // but not checked, unlike UserMatcher, which branches on it.
                            LogUtils.d(SingleCalibrator.class, "calibration onReceive() data.getResult()" + data.getResult());
                            if (SingleCalibrator.this.callback != null) {
                                SingleCalibrator.this.callback.onSuccess();
                            }
                        }

                        // A receive failure is wrapped into an QuaririaException for the caller.
                        @Override
                        public void onFail(com.quariria.key.components.dependence.exception.BleException e) {
                            // 失败
                            LogUtils.e(SingleCalibrator.class, "calibration onFail(),exception:" + e);
                            if (SingleCalibrator.this.callback != null) {
                                SingleCalibrator.this.callback.onError(new QuaririaException(e));
                            }
                        }
                    });

        } else if (OfflineUsageCounter.isSecureKeyPolicy(VehicleConnectManager.getInstance().get(vin).getVehicleProperty())) {
            // The PKI request carries the same vin and hex-decoded data, and its callbacks report
            // exactly as those of the plain branch do.
            BlePKISendSingleCalibrationRequest bleRequestObj = new BlePKISendSingleCalibrationRequest();
            bleRequestObj.setParam(vin, ByteTools.hexStringToBytes(calibrateData));
            LogUtils.d(SingleCalibrator.class, "calibration()");
            BleDeviceRegistry.getInstance().get(vin).sendToDevice(TextUtils.isEmpty(vin) ? null : BleReceiverPool.getInstance().get(vin).getBleDevice()
                    , bleRequestObj
                    , new WriteCallback() {

                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            LogUtils.d(SingleCalibrator.class, "calibration onWriteSuccess");
                        }

                        @Override
                        public void onWriteFailure(BleException e) {
                            LogUtils.e(SingleCalibrator.class, "calibration onWriteFailure() exception:" + e);
                            if (SingleCalibrator.this.callback != null) {
                                SingleCalibrator.this.callback.onError(new QuaririaException(e.getCode(), e.getDescription()));
                            }
                        }
                    }
                    , new ReceiveCallback() {
                        @Override
                        public void onReceive(Object response, BleWholeProtocol bleWholeProtocol) {
                            // 成功返回
                            BlePKISendSingleCalibrationResponse data = (BlePKISendSingleCalibrationResponse) response;
                            // As in the plain branch, the PKI result is logged and not inspected
                            // before success is reported.
                            LogUtils.d(SingleCalibrator.class, "calibration onReceive() data.getResult()" + data.getResult());
                            if (SingleCalibrator.this.callback != null) {
                                SingleCalibrator.this.callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFail(com.quariria.key.components.dependence.exception.BleException e) {
                            // A receive failure wraps the BLE exception directly, whereas a write
                            // failure copies its code and description; the two BleException types
                            // come from different packages.
                            LogUtils.e(SingleCalibrator.class, "calibration onFail(),exception:" + e);
                            if (SingleCalibrator.this.callback != null) {
                                SingleCalibrator.this.callback.onError(new QuaririaException(e));
                            }
                        }
                    });

        }

    }
}
