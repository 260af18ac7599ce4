/*
 * Runs the activation handshake with a vehicle over BLE. startAuth sends an activate-auth request
 * for the vehicle's VIN, and only a successful reply leads to startIssue, whose reply goes to
 * ActivateIssueReceiver and on to certificate download and sending. setVehicle and setCallback
 * must be called before startAuth, because it reads the VIN from vehicle and every outcome is
 * reported through callback. vehicle and callback are package-private so the helper callbacks in
 * this package can read them. The flow ends in onError, onRetry or, through SendCertCallback,
 * onSuccess.
 */
package com.quariria.key.auth;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BlePKIActivateAuthResponse;
import com.quariria.key.ble.bean.send.BlePKIActivateAuthRequest;
import com.quariria.key.ble.bean.send.BlePKIActivateIssueRequest;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.registry.BleDeviceRegistry;

/**
 * 激活身份认证
 *
 */
public final class ActivateAuthActuator {

    /**
     * 车辆信息
     */
    QuaririaVehicleProperty vehicle;
    /**
     * 回调
     */
    ActivateCallback callback;

	/**
	 * 设置车辆信息，用于当前鉴权
	 *
	 * @param vehicle    车辆信息
	 * @param retry      可重试错误时是否直接返回错误
     * @return this
	 */
	public ActivateAuthActuator setVehicle(QuaririaVehicleProperty vehicle, boolean retry) {
        this.vehicle = vehicle;
        // When true, a retryable receive failure is reported through onError with the code mapped
        // by AuthErrorHelper. When false, it becomes onRetry(vin) instead.
        retryOnFail = retry;
		return this;
	}

	/**
	 * 设置回调
	 *
	 * @return this
	 */
    public ActivateAuthActuator setCallback(ActivateCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Defaults to false, so a retryable receive failure yields onRetry unless setVehicle passed
     * true.
     */
    private boolean retryOnFail = false;
	/**
	 * 开始激活身份认证
	 * @param result 扫描结果
	 */
	public void startAuth(final ScanResult2 result) {

        LogUtils.i("ActivateAuthActuator","---------开始激活-身份认证-------");

        final String vin = vehicle.getVin();
        BlePKIActivateAuthRequest pkiActivateAuth = new BlePKIActivateAuthRequest();
        pkiActivateAuth.setVin(vin);

        // The registry is looked up by VIN. The WriteCallback covers the outgoing write, and the
        // ReceiveCallback handles the device's reply or the failure to get one.
        BleDeviceRegistry.getInstance().get(vin).sendToDevice(result, pkiActivateAuth, new WriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.d("ActivateAuthActuator", "writerAuth onWriteSuccess() current:" + current + ",total:" + total + ",justWrite:" + ByteTools.hexBytes2String(justWrite));
            }

            @Override
            public void onWriteFailure(com.quariria.key.components.dependence.exception2.BleException exception) {
                LogUtils.d("ActivateAuthActuator", "writerAuth onWriteFailure() exception:" + exception);
                // A write failure ends the flow with the BLE code and description and never leads
                // to onRetry.
                callback.onError(new QuaririaException(exception.getCode(), exception.getDescription()));
            }
        }, new ReceiveCallback() {
            @Override
            public void onReceive(Object object, BleWholeProtocol protocol) {
                // The cast assumes this receiver only gets the response type that belongs to the
                // activate-auth request.
                BlePKIActivateAuthResponse response = (BlePKIActivateAuthResponse) object;
                if (response.isSuccess()) {
                    LogUtils.d("ActivateAuthActuator", "激活认证成功");
                    // The issue step starts only after the device accepts the auth. The same scan
                    // result is passed on so that every later step uses the same device.
                    startIssue(result);
                } else {
                    // A rejection reported by the device is passed on as its auth result code and
                    // is never retried.
                    callback.onError(new QuaririaException(response.getAuthResultCode()));
                }
            }

            @Override
            public void onFail(BleException exception) {
                LogUtils.e("ActivateAuthActuator", "writeAuth onFail:" + exception);
                AuthErrorHelper authErrorHelper = new AuthErrorHelper();
                // The failure is classified by the numeric code in the exception detail.
                boolean isRetryableError = authErrorHelper.isRetryableError(exception);
                if (isRetryableError) {
                    // Example: a detail of 97 with retryOnFail true gives QuaririaException(2002);
                    // with retryOnFail false it gives onRetry(vin).
                    if (retryOnFail) {
                        callback.onError(authErrorHelper.toQuaririaException(exception));
                    } else {
                        callback.onRetry(vin);
                    }
                } else {
                    // Non-retryable failures all collapse to the generic code 5002.
                    callback.onError(new QuaririaException(5002));
                }
            }
        });
    }

    /**
     * 请求证书
     *
     * @param result 扫描结果
     */
    private void startIssue(final ScanResult2 result) {
        BlePKIActivateIssueRequest pkiActivateIssue = new BlePKIActivateIssueRequest();
        String vin = vehicle.getVin();
        pkiActivateIssue.setVin(vin);

        // ActivateWriteCallback reports write failures. ActivateIssueReceiver takes the VIN and
        // scan result forward into the download step.
        BleDeviceRegistry.getInstance().get(vin).sendToDevice(result, pkiActivateIssue, new ActivateWriteCallback(this), new ActivateIssueReceiver(this, vin, result));
    }

    /**
     *
     * 动作回调、错误回调
     *
     */
	public interface ActivateCallback {
        /**
         * 直接返回错误，不会重试
         */
        void onError(QuaririaException ex);

        /**
         * 可重试
         *
         * @param vin 车辆VIN码
         */
        void onRetry(String vin);

        /**
         * 激活任务完成
         */
        void onSuccess();
    }
}
