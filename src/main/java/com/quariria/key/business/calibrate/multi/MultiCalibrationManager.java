/*
 * Runs multi-module BLE calibration through an eagerly created singleton. startCalibrate checks
 * preconditions, schedules timer task 1400, and sends either a PKI or a plain calibration request,
 * depending on the vehicle's key policy. The result arrives through shared callback fields, which
 * cancel the timer, clear the calibrating flag and report to the stored caller callback. The flag
 * and callback are shared by all VINs, so only one calibration runs at a time across vehicles. The
 * return value only says whether the request started: 0 means sent, 1 means a failure already
 * reported through the callback, and 3001 means busy.
 */
package com.quariria.key.business.calibrate.multi;

import android.text.TextUtils;

import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.advertising.BleAdvertisingStarter;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.ble.bean.recv.BleMultiCalibrationResponse;
import com.quariria.key.ble.bean.recv.BlePKIMultiCalibrationResponse;
import com.quariria.key.ble.bean.send.BleMultiCalibrationRequest;
import com.quariria.key.ble.bean.send.BlePKIMultiCalibrationRequest;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.compat.stone.business.ble.check.BlePrecheck;
import com.quariria.key.compat.stone.business.timer.BusinessTask;
import com.quariria.key.compat.stone.business.timer.BusinessTimer;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.registry.BleDeviceRegistry;
import com.quariria.key.tools.DKString;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception.BleException;

/**
 * 多模块车钥匙校准
 */
public final class MultiCalibrationManager {

    private static MultiCalibrationManager INSTANCE = new MultiCalibrationManager();

    /**
     * True from a passed busy check until a result, failure or timeout clears it; while it is set,
     * startCalibrate returns 3001.
     */
    private boolean calibrating = false;
    /**
     * The caller of the accepted calibration. All result paths report to it, and only the next
     * accepted call replaces it.
     */
    private QuaririaCallback callback;

    private MultiCalibrationManager() {
    }

    public static MultiCalibrationManager getInstance() {
        return INSTANCE;
    }

    /**
     * 多模块蓝牙校准
     */
    public int startCalibrate(String vin, QuaririaCallback callback) {
        // A null callback is rejected before any state changes, so calibrating stays unset.
        if (callback == null) {
            throw new IllegalArgumentException("You must set callback");
        }
        LogUtils.d(this, "准备进行多模块蓝牙校准:" + DKString.captchaString(vin));
        // A busy call returns 3001 without invoking the callback it was given.
        if (calibrating) {
            LogUtils.e(this, "多模块蓝牙正在校准，请勿重复调用");
            return 3001;
        }
        // Stored after the busy check, so a rejected second call leaves the running calibration
        // reporting to its own caller.
        this.callback = callback;
        // Each early exit below must clear this flag again, or later calls would be refused with
        // 3001.
        calibrating = true;
        QuaririaException precheckError;
        // Requires auth, enabled BLE and BLE hardware for the VIN. A non-null result is reported
        // as the error, and the call returns 1.
        if ((precheckError = new BlePrecheck().setVin(vin).requireAuth().requireBleEnabled()
                .requireBleHardware().check(InitBusiness.getContext())) != null) {
            calibrating = false;
            if (this.callback != null) {
                this.callback.onError(precheckError);
            }
            return 1;
        }
        VehicleConnectManager connectManager = VehicleConnectManager.getInstance();
        VehicleConnector connector = connectManager.get(vin);
        // The connector for the VIN must already be connected; otherwise error 4006 is reported
        // and no request is sent.
        if (!connector.isConnected()) {
            QuaririaException error = new QuaririaException(4006);
            calibrating = false;
            if (this.callback != null) {
                this.callback.onError(error);
            }
            return 1;
        }
        // With advertising type 3, the SDK's own advertising must be running before calibrating;
        // otherwise error 4009 is reported.
        if (SDKConfigManager.getBleAdvertisingType() == 3
                && !BleAdvertisingStarter.getInstance().isStarted()) {
            QuaririaException error = new QuaririaException(4009, "SDK蓝牙广播未开启，无法进行校准");
            calibrating = false;
            if (this.callback != null) {
                this.callback.onError(error);
            }
            return 1;
        }
        // The timeout task is scheduled before sending, so a device that never answers still ends
        // the calibration through timeoutCallback. Every result path cancels it by the same id,
        // 1400.
        BusinessTask bleTask = new BusinessTask();
        bleTask.setListener(this.timeoutCallback)
                .setTaskId(1400)
                .useDefaultDelay();

        BusinessTimer.getInstance().schedule(bleTask);
        // The vehicle's key policy picks the request and its receive handler: PKI requests are
        // answered through pkiBleCallback, and others through bleCallback.
        boolean isPki = OfflineUsageCounter
                .isSecureKeyPolicy(connectManager.get(vin).getVehicleProperty());
        if (isPki) {
            BlePKIMultiCalibrationRequest bleRequestData = new BlePKIMultiCalibrationRequest();
            bleRequestData.setVin(vin);
            // For an empty VIN the device passed is null; otherwise it is the device that
            // BleReceiverPool holds for that VIN.
            BleDeviceRegistry.getInstance().get(vin).sendToDevice((TextUtils.isEmpty(vin) ? null : BleReceiverPool.getInstance().get(vin).getBleDevice()), bleRequestData, this.writeCallback, this.pkiBleCallback);
        } else {
            BleMultiCalibrationRequest bleRequestData = new BleMultiCalibrationRequest();
            bleRequestData.setVin(vin);
            BleDeviceRegistry.getInstance().get(vin).sendToDevice((TextUtils.isEmpty(vin) ? null : BleReceiverPool.getInstance().get(vin).getBleDevice()), bleRequestData, this.writeCallback, this.bleCallback);
        }

        // 0 only means the request was handed to the sender; success or failure comes later
        // through the callback.
        return 0;
    }

    /**
     * Shared by both request kinds. Successful writes are only logged.
     */
    private WriteCallback writeCallback = new WriteCallback() {
        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            LogUtils.d(this, "bleUserMatch onWriteSuccess --------");
        }

        @Override
        public void onWriteFailure(com.quariria.key.components.dependence.exception2.BleException exception) {
            LogUtils.e(this, "multi calibrate onWriteFailure --------");
            // A failed write cancels task 1400 so the timeout cannot report a second error after
            // this one.
            BusinessTimer.getInstance().cancel(1400);
            calibrating = false;
            if (null != callback) {
                callback.onError(new QuaririaException(9999, "标定失败"));
            }
        }
    };

    private ReceiveCallback bleCallback = new ReceiveCallback() {
        @Override
        public void onReceive(Object data, BleWholeProtocol proto) {
            BleMultiCalibrationResponse response = (BleMultiCalibrationResponse) data;
            LogUtils.d(this, "多模块蓝牙校准，结果为：" + response.getResult());
            // RESULT_IN_PROGRESS only acknowledges the command and leaves the timer running. DONE,
            // FAILED and any other result each cancel task 1400, clear the flag and report once.
            switch (response.getResult()) {
                case BleBaseResponse.RESULT_IN_PROGRESS: {
                    LogUtils.d(this, "多模块蓝牙校准指令已收到");
                    break;
                }
                case BleBaseResponse.RESULT_DONE: {
                    BusinessTimer.getInstance().cancel(1400);
                    calibrating = false;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    break;
                }
                case BleBaseResponse.RESULT_FAILED: {
                    BusinessTimer.getInstance().cancel(1400);
                    calibrating = false;
                    if (callback != null) {
                        callback.onError(new QuaririaException(7002));
                    }
                    break;
                }
                // An unknown result is handled like RESULT_FAILED, with error 7002.
                default: {
                    LogUtils.e(this, "模块蓝牙校准指令结果不对");
                    BusinessTimer.getInstance().cancel(1400);
                    calibrating = false;
                    if (callback != null) {
                        callback.onError(new QuaririaException(7002));
                    }
                }
            }
        }

        @Override
        public void onFail(BleException bleException) {
            LogUtils.e(this, "多模块蓝牙校准失败");
            calibrating = false;
            if (callback != null) {
                // The BLE failure's description is passed on under code 9999; the timer is
                // cancelled right after.
                callback.onError(new QuaririaException(9999, bleException.getDescription()));
            }
            BusinessTimer.getInstance().cancel(1400);
        }
    };

    /**
     * Handles the reply the same way as bleCallback and differs only in the response type it casts
     * to.
     */
    private ReceiveCallback pkiBleCallback = new ReceiveCallback() {
        @Override
        public void onReceive(Object data, BleWholeProtocol proto) {
            BlePKIMultiCalibrationResponse response = (BlePKIMultiCalibrationResponse) data;
            LogUtils.d(this, "多模块蓝牙校准，结果为：" + response.getResult());
            switch (response.getResult()) {
                case BleBaseResponse.RESULT_IN_PROGRESS: {
                    LogUtils.d(this, "多模块蓝牙校准指令已收到");
                    break;
                }
                case BleBaseResponse.RESULT_DONE: {
                    BusinessTimer.getInstance().cancel(1400);
                    calibrating = false;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    break;
                }
                case BleBaseResponse.RESULT_FAILED: {
                    BusinessTimer.getInstance().cancel(1400);
                    calibrating = false;
                    if (callback != null) {
                        callback.onError(new QuaririaException(7002));
                    }
                    break;
                }
                default: {
                    LogUtils.e(this, "模块蓝牙校准指令结果不对");
                    BusinessTimer.getInstance().cancel(1400);
                    calibrating = false;
                    if (callback != null) {
                        callback.onError(new QuaririaException(7002));
                    }
                }
            }
        }

        @Override
        public void onFail(BleException bleException) {
            LogUtils.e(this, "多模块蓝牙校准失败");
            calibrating = false;
            if (callback != null) {
                callback.onError(new QuaririaException(9999, bleException.getDescription()));
            }
            BusinessTimer.getInstance().cancel(1400);
        }
    };

    /**
     * Runs when task 1400 expires without a result. It clears the flag so a new calibration can
     * start and reports 7001.
     */
    private BusinessTask.TimeoutListener timeoutCallback = new BusinessTask.TimeoutListener() {
        @Override
        public void onTimeout() {
            calibrating = false;
            if (callback != null) {
                callback.onError(new QuaririaException(7001));//time out
            }
        }
    };

}
