/*
 * Runs connect-time authentication with a vehicle over BLE. startAuth sends a connect-auth request
 * for the vehicle's VIN and gives the reply to a new ConnectAuthReceiver, which reports success,
 * error or retry through ConnectCallback. setVehicle and setCallback must be called first. The
 * package-private fields are shared with ConnectAuthReceiver and CertRetryCallback, and nothing
 * here resets certCleared, so one actuator clears the certificate at most once.
 */
package com.quariria.key.auth;

import com.quariria.key.ble.bean.send.BlePKIConnectAuthRequest;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.registry.BleDeviceRegistry;

/**
 * 连接身份认证
 *
 */
public final class ConnectAuthActuator {

    /**
     * 车辆信息
     */
    QuaririaVehicleProperty vehicle;
    /**
     * 回调
     */
    ConnectCallback callback;

	/**
	 * 设置车辆信息，用于当前鉴权
	 *
     * @param vehicle    车辆信息
     * @param retry      可重试错误时是否直接返回错误
     * @return this
	 */
	public ConnectAuthActuator setVehicle(QuaririaVehicleProperty vehicle, boolean retry) {
        this.vehicle = vehicle;
        // When true, a retryable receive failure in ConnectAuthReceiver becomes onError with a
        // mapped code. When false, it becomes onRetry(vin).
        retryOnFail = retry;
		return this;
	}

	/**
	 * 设置回调
	 *
	 * @return this
	 */
    public ConnectAuthActuator setCallback(ConnectCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * ConnectAuthReceiver.onFail reads this field. It defaults to false, which leads to onRetry
     * for retryable failures.
     */
    boolean retryOnFail = false;
    /**
     * Set when the car's certificate has been cleared once; ConnectAuthReceiver then ends the
     * attempt on a second 86.
     */
    boolean certCleared = false;
	/**
	 * 开始连接身份认证
	 * @param result 扫描结果
	 */
	public void startAuth(final ScanResult2 result) {
      
        LogUtils.i("ConnectAuthActuator","---------开始激活-身份认证-------");
        
        BlePKIConnectAuthRequest pkiConnectAuth = new BlePKIConnectAuthRequest();

        final String vin = vehicle.getVin();

        pkiConnectAuth.setVin(vin);

        // A new receiver is made for each call and carries the VIN and scan result, so a
        // certificate clear can restart this same call.
        BleDeviceRegistry.getInstance().get(vin).sendToDevice(result, pkiConnectAuth, new WriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.d("ConnectAuthActuator", "writerAuth onWriteSuccess() current:" + current + ",total:" + total + ",justWrite:" + ByteTools.hexBytes2String(justWrite));
            }

            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.d("ConnectAuthActuator", "writerAuth onWriteFailure() exception:" + exception);
                // A write failure passes only the BLE code and is never retried.
                callback.onError(new QuaririaException(exception.getCode()));
            }
        }, new ConnectAuthReceiver(this, vin, result));
    }

    /**
     *
     * 动作回调、错误回调
     *
     */
    public interface ConnectCallback {

        /**
         * 认证成功后，连接成功
         *
         * @param vin 车辆VIN码
         */
        void onAuthSuccess(String vin);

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
    }
}
