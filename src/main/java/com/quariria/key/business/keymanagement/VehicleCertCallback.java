/*
 * Completes a certificate reload started by DigitalKeyManager.reloadKey. On success it resets the
 * offline use count to the configured limit for friend-issued certificates, then reports
 * onKeyResult(true). On error it forwards the exception unchanged with onKeyResult(false).
 */
package com.quariria.key.business.keymanagement;

import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;

final class VehicleCertCallback implements QuaririaCallback {
  private String vin;
  private KeyStatusCallback callback;

  VehicleCertCallback(String vin, KeyStatusCallback callback) {
    this.vin = vin;
    this.callback = callback;
  }

  @Override public void onSuccess() {
    boolean isSharedKey = KeyValidityChecker.isFriendCert(vin);
    LogUtils.d(this, "update local connect certs success:" + vin + ", isSharedKey:" + isSharedKey);

    // Refilling the counter gives a shared key its full offline allowance again, which
    // KeyValidityChecker checks when there is no network.
    if (isSharedKey) {
      OfflineUsageCounter.of(vin)
          .setUseCount(SDKConfigManager.getOfflineUsageTime())
          .save();
    }
    callback.onKeyResult(true, new QuaririaException());
  }

  @Override public void onError(QuaririaException e) {
    callback.onKeyResult(false, e);
  }
}
