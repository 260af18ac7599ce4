/*
 * Handles the device's reply to the connect-auth request. Error 86 from the car clears its
 * certificate once through BleClearCertSender, and CertRetryCallback then restarts startAuth.
 * Success and other rejections go to the actuator's callback. Receive failures are classified by
 * AuthErrorHelper and become onRetry or onError depending on retryOnFail.
 */
package com.quariria.key.auth;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BlePKIConnectAuthResponse;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.certificate.BleClearCertSender;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.components.dependence.scan.ScanResult2;

/**
 * 连接时认证回调接收器
 *
 */
final class ConnectAuthReceiver implements ReceiveCallback {
    private String vin;
    final ScanResult2 scanResult;
    final ConnectAuthActuator actuator;

	ConnectAuthReceiver(ConnectAuthActuator actuator, String vin, ScanResult2 result) {
	    this.actuator = actuator;
        this.vin = vin;
        this.scanResult = result;
    }

    @Override
    public void onReceive(Object object, BleWholeProtocol bleWholeProtocol) {

        BlePKIConnectAuthResponse connectAuthResponse = (BlePKIConnectAuthResponse) object;
        // The error code is read separately from isSuccess because the 86 case is handled before
        // the success check.
        int errCode = connectAuthResponse.getErrCode();
        // Checked before isSuccess: the first 86 triggers the cert clear and a fresh startAuth; a
        // second one ends the attempt with the car's auth result code.
        if (errCode == 86 && !actuator.certCleared) {
            // The flag is set before the clear is sent, so a second 86 that arrives during the
            // restart goes to the else branches.
            actuator.certCleared = true;
            LogUtils.d("ConnectAuthActuator", "车端:证书已过期或不存在: errorCode, " + errCode);
            // 处理证书后重新认证
            BleClearCertSender bleClearCertSender = new BleClearCertSender();
            bleClearCertSender.sendClearCert(vin, scanResult,
                    new CertRetryCallback(this));
        } else if (connectAuthResponse.isSuccess()) {
            // The VIN comes from the actuator's vehicle rather than the vin field of this
            // receiver.
            actuator.callback.onAuthSuccess(actuator.vehicle.getVin());
        } else {
            // A rejection, including a repeated 86, is reported with the car's auth result code.
            actuator.callback.onError(new QuaririaException(connectAuthResponse.getAuthResultCode()));
        }
    }

    @Override
    public void onFail(BleException exception) {
        LogUtils.e("ConnectAuthActuator", "writeAuth onFail:" + exception);
        AuthErrorHelper authErrorHelper = new AuthErrorHelper();
        // The failure is classified by the numeric code in the exception detail.
        boolean isRetryableError = authErrorHelper.isRetryableError(exception);
        if (isRetryableError) {
            if (actuator.retryOnFail) {
                // Example: a detail of 11 with retryOnFail true gives QuaririaException(2011);
                // with retryOnFail false it gives onRetry(vin).
                actuator.callback.onError(authErrorHelper.toQuaririaException(exception));
            } else {
                actuator.callback.onRetry(vin);
            }
        } else {
            // Every non-retryable failure is reported as the generic code 5002.
            actuator.callback.onError(new QuaririaException(5002));
        }
    }
}
