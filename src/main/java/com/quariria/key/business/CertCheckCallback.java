/*
 * Continues a shared-key download after the vehicle's certificates have been checked. It reads the
 * kpre and vin that SharedKpreDownloadListener stored, generates friend certificate info from
 * them, copies the device id into the shared CertificateInfo, resets the offline use counter and
 * then starts the certificate download with device CSR. Each outcome ends on the listener's
 * original callback, either directly or through the downloader.
 */
package com.quariria.key.business;

import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.certificate.CertificateInfoGenerator;
import com.quariria.key.certificate.PkiCertDownloader;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.ta.cert.CertificateInfo;

final class CertCheckCallback implements QuaririaCallback {
    final SharedKpreDownloadListener listener;
    final CertificateInfo certInfo;

    CertCheckCallback(SharedKpreDownloadListener listener, CertificateInfo certInfo) {
        this.listener = listener;
        this.certInfo = certInfo;
    }

    @Override
    public final void onError(QuaririaException error) {
        LogUtils.e(this, "download shared key failed:" + error.toString());
        // The underlying error is only logged, and the caller receives 3003 instead of the
        // original code.
        listener.callback.onError(new QuaririaException(3003));
    }

    @Override
    public final void onSuccess() {
        final String kpre = listener.kpre;
        final String vin = listener.vin;


        LogUtils.d(this, "check certs success! genCertificateInfoByKpre:" + kpre);

        new CertificateInfoGenerator();
        CertificateInfoGenerator.generateFriendInfo(vin, kpre, new CertificateInfoGenerator.CertificateCallback() {
            @Override
            public final void onSuccess(CertificateInfo certificateInfo) {
                // This writes into the CertificateInfo that the listener passed in, which may be
                // the caller's own instance, so the certificate download below sees the device id.
                certInfo.deviceId = certificateInfo.deviceId;
                OfflineUsageCounter.of(vin).setUseCount(SDKConfigManager.getOfflineUsageTime()).save();
                PkiCertDownloader.downloadVehicleAndDeviceCertsWithDeviceCsr(vin, certInfo, listener.callback);
            }

            @Override
            public final void onError(QuaririaException error) {
                listener.callback.onError(error);
            }
        });
    }
}
