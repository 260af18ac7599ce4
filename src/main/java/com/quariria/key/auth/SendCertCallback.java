/*
 * Ends activation after the vehicle certificate has been sent to the device. Success calls the
 * actuator's onSuccess, and failure passes the error code to onError.
 */
package com.quariria.key.auth;

import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

/**
 * 发送车端证书，发送完成回调
 *
 */
final class SendCertCallback implements QuaririaCallback {
    private ActivateAuthActuator actuator;

    SendCertCallback(ActivateAuthActuator actuator) {
        this.actuator = actuator;
    }

    /**
     * 发送证书完成
     */
    @Override
    public void onSuccess() {
        LogUtils.d("ActivateAuthActuator", "发送车端证书成功!");
        ActivateAuthActuator.ActivateCallback callback = actuator.callback;
        actuator.vehicle.getVin();
        // This is the only path in the activation flow that reports onSuccess.
        callback.onSuccess();
    }

    /**
     * 发送证书失败
     */
    @Override
    public void onError(QuaririaException ex) {
        LogUtils.e("ActivateAuthActuator", "发送车端证书失败：" + ex.toString());
        // Only the error code is re-wrapped, although the full exception is logged first.
        actuator.callback.onError(new QuaririaException(ex.getErrorCode()));
    }
}
