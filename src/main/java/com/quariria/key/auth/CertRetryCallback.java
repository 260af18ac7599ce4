/*
 * Runs connect authentication again once the car's certificate has been cleared, using the same
 * actuator and scan result. A failure to clear ends the attempt with only the error code.
 */
package com.quariria.key.auth;

import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.exception.QuaririaException;

/**
 * 证书处理完成后重新认证
 *
 */
final class CertRetryCallback implements QuaririaCallback {
    private ConnectAuthReceiver receiver;

    CertRetryCallback(ConnectAuthReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onSuccess() {
        // certCleared stays true, so a second 86 on this run ends with onError rather than another
        // clear.
        receiver.actuator.startAuth(receiver.scanResult);
    }

    @Override
    public void onError(QuaririaException ex) {
        receiver.actuator.callback.onError(new QuaririaException(ex.getErrorCode()));
    }
}
