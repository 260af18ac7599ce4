/*
 * Runs one step of single-module calibration against a connected vehicle and guards it with a
 * timeout chosen by step. matchUser first runs the BLE precheck and the connection check, then
 * schedules a timeout task and sends the step request. The timeout, a write failure and the device
 * response each report through the same callback. A successful response whose action matches the
 * command word for 1410 carries calibration data, which is saved in the calibration cache. When
 * the exchange ends, a shared helper cancels the timers of all steps.
 */
package com.quariria.key.business.calibrate.single;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.ble.bean.recv.BleSingleCalibrationResponse;
import com.quariria.key.ble.bean.send.BleSingleCalibrationRequest;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.compat.stone.business.ble.check.BlePrecheck;
import com.quariria.key.compat.stone.business.timer.BusinessTask;
import com.quariria.key.compat.stone.business.timer.BusinessTimer;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.config.vehiclecommand.special.SpecialCommand;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.registry.BleDeviceRegistry;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;

/**
 * 单模块校准
 */
public final class UserMatcher {

    /**
     * Created eagerly and never replaced; the class keeps no per-call state, so one instance
     * serves every vin.
     */
    private static UserMatcher INSTANCE = new UserMatcher();

    /**
     * Private, so getInstance is the only way to obtain the matcher.
     */
    private UserMatcher() {
    }

    public static UserMatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Runs one step of single-module calibration for the vehicle with this vin.
     * The timer, the write failure and the received result all report through the same callback.
     */
    public final void matchUser(@NonNull final String vin, int calibrateStep, @NonNull final QuaririaCallback callback) {

        LogUtils.d(this, "bleUserMatch() vin:" + vin);

        // 1. 前置检查
        QuaririaException checkResult = new BlePrecheck()
                .setVin(vin)
                .requireAuth()
                .requireBleEnabled()
                .check(InitBusiness.getContext());
        // The precheck yields either an exception describing a failed condition or null when vin,
        // auth and BLE state all pass; a failure is handed to the callback unchanged.
        if (checkResult != null) {
            callback.onError(checkResult);
            return;
        }

        VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(vin);
        // A vehicle that is not connected ends the step with error 4006 before any timer is
        // scheduled, so nothing needs cancelling.
        if (!vehicleConnector.isConnected()) {
            callback.onError(new QuaririaException(4006));
            return;
        }

        // 2.发送BLE: 单模块校准
        BleSingleCalibrationRequest bleUserMatchRequest = new BleSingleCalibrationRequest();
        bleUserMatchRequest.setVin(vin);
        bleUserMatchRequest.setCalibrateStep(calibrateStep);

        // 2.1 超时处理，任务号按校准步骤区分
        BusinessTask task = new BusinessTask();
        // The task id follows the step: for example, step 2 maps to 1409 and step 5 falls to 1.
        // The timeout itself only reports error 7001 and cancels nothing.
        task.setListener(new BusinessTask.TimeoutListener() {
                    @Override
                    public void onTimeout() {
                        callback.onError(new QuaririaException(7001));
                    }
                })
                .setTaskId(calibrateStep == 1 ? 1408 : (calibrateStep == 2 ? 1409 : (calibrateStep == 3 ? 1410 : 1))).useDefaultDelay();//默认规则
        // The timer is scheduled before the write, so the timeout covers both the write and the
        // wait for a response.
        BusinessTimer.getInstance().schedule(task);

        BleDeviceRegistry.getInstance().get(vin)
                .sendToDevice((TextUtils.isEmpty(vin) ? null : BleReceiverPool.getInstance().get(vin).getBleDevice()), bleUserMatchRequest, new WriteCallback() {
                    // A completed write only logs; the step stays open until a response, a failure
                    // or the timeout.
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.d(this, "bleUserMatch onWriteSuccess --------");
                    }

                    @Override
                    public void onWriteFailure(BleException e) {
                        LogUtils.e(this, "bleUserMatch onWriteFailure --------");
                        // The step timers are cancelled, then the write failure is reported as 9999.
                        cancelStepTimers();
                        callback.onError(new QuaririaException(9999));
                    }
                }, new ReceiveCallback() {
                    @Override
                    public void onReceive(Object response, BleWholeProtocol bleWholeProtocol) {
                        BleSingleCalibrationResponse bleSingleCalibrationResponse = (BleSingleCalibrationResponse) response;
                        LogUtils.d(UserMatcher.this, "分析单模块校准结果");
                        // The response result decides the outcome. Done may store data and then
                        // succeeds, while failed and any unknown value report 7002. In progress
                        // cancels nothing and reports nothing, so the step waits for another
                        // result or its timeout.
                        switch (bleSingleCalibrationResponse.getResult()) {
                            case BleBaseResponse.RESULT_DONE:
                                LogUtils.e(UserMatcher.this, "单模块校准结果成功");
                                // Only a response whose action equals the command word for 1410
                                // under the current GATT version has its calibration data saved.
                                // Done responses for other steps succeed without touching the
                                // cache, and empty data is logged but not saved.
                                if (bleSingleCalibrationResponse.getAction() ==
                                        SpecialCommand.getCommandWord(1410, SDKConfigManager.getGattVersion())) {
                                    String data = bleSingleCalibrationResponse.getCalibrationData();
                                    if (!TextUtils.isEmpty(data)) {
                                        // The vin passed to matchUser is captured by the callback,
                                        // so the data is stored for the vehicle whose step
                                        // finished.
                                        BleCalibrateCache.getInstance().init(InitBusiness.getContext()).setCalibrateData(vin, data).onSave(InitBusiness.getContext());
                                        LogUtils.d(UserMatcher.this, "单模块校准结束，存储数据完成, " + String.valueOf(data));
                                    } else {
                                        LogUtils.d(UserMatcher.this, "单模块校准结束，但是没有数据");
                                    }
                                }
                                cancelStepTimers();
                                // 成功返回
                                callback.onSuccess();
                                break;
                            case BleBaseResponse.RESULT_IN_PROGRESS:
                                LogUtils.d(UserMatcher.this, "单模块校准进行中");
                                break;
                            case BleBaseResponse.RESULT_FAILED:
                                LogUtils.d(UserMatcher.this, "单模块校准失败");
                                cancelStepTimers();
                                // 失败
                                callback.onError(new QuaririaException(7002));
                                break;
                            default:
                                LogUtils.e(UserMatcher.this, "单模块校准结果异常");
                                cancelStepTimers();
                                // 失败
                                callback.onError(new QuaririaException(7002));
                                break;

                        }
                    }

                    @Override
                    public void onFail(com.quariria.key.components.dependence.exception.BleException e) {
                        // A receive failure is reported first, and then the same timer ids
                        // are cancelled.
                        LogUtils.e(this, "bleUserMatch onReceive onFail--------");
                        callback.onError(new QuaririaException(e));
                        cancelStepTimers();
                    }
                });
    }

    /**
     * Cancels the timeout of every step (ids 1408, 1409, 1410 and 1), since the callbacks do not
     * track which step they serve.
     */
    private static void cancelStepTimers() {
        BusinessTimer.getInstance().cancel(1408);
        BusinessTimer.getInstance().cancel(1409);
        BusinessTimer.getInstance().cancel(1410);
        BusinessTimer.getInstance().cancel(1);
    }
}
