/*
 * Handles the reply to a shared kpre download. It parses the clear JSON into a
 * SharedKeyKpreResponseBean and keeps its kpre and vin in fields. It then asks PkiCertDownloader
 * to ensure the vehicle's certificates, passing a CertCheckCallback that reads those fields back.
 * An empty body, a null bean, an empty kpre, an empty vin, or any exception thrown while parsing
 * or starting the check gives 3003 on the caller's callback.
 */
package com.quariria.key.business;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.certificate.PkiCertDownloader;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.bean.SharedKeyKpreResponseBean;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.ta.cert.CertificateInfo;

import java.lang.reflect.Type;

final class SharedKpreDownloadListener implements DisposeDataListener {

    /**
     * This is the target for the final result; CertCheckCallback also uses it and passes it on to
     * the certificate download.
     */
    final QuaririaCallback callback;

    private CertificateInfo certInfo;

    /**
     * Set in onSuccess before the certificate check starts and read later by
     * CertCheckCallback.onSuccess; it is null until then.
     */
    String kpre;

    String vin;

    SharedKpreDownloadListener(QuaririaCallback cb, CertificateInfo certInfo) {
        this.callback = cb;
        this.certInfo = certInfo;
    }


    @Override
    public final void onFailure(OkHttpException failedException) {
        // Only the HTTP error code is forwarded, and the message is dropped.
        callback.onError(new QuaririaException(failedException.getErrorCode()));

    }

    @Override
    public final void onSuccess(Object responseObj) {
        String result = ((SimpleResponse) responseObj).getClearJson();
        LogUtils.v(KeyQueryManager.logTag, "获取分享钥匙信息结果：" + result);
        if (TextUtils.isEmpty(result)) {
            callback.onError(new QuaririaException(3003));
            return;
        }
        try {
            Type type = new SharedKeyKpreTypeToken().getType();
            SharedKeyKpreResponseBean kpreResponseBean = new GsonBuilder().create().fromJson(result, type);
            if (kpreResponseBean == null) {
                LogUtils.d(KeyQueryManager.logTag, "下载分享钥匙失败: SharedKeyKpreResponseBean 为空");
                callback.onError(new QuaririaException(3003));
                return;
            }
            kpre = kpreResponseBean.getKpre();
            if (TextUtils.isEmpty(kpre)) {
                LogUtils.d(KeyQueryManager.logTag, "下载分享钥匙失败: kpre 为空");
                callback.onError(new QuaririaException(3003));
                return;
            }

            vin = kpreResponseBean.getVin();
            if (!TextUtils.isEmpty(vin)) {
                // A null certInfo from downloadKey is replaced here by a new instance, which
                // CertCheckCallback later fills with the device id.
                CertificateInfo info = certInfo != null ? certInfo : new CertificateInfo();
                LogUtils.d(this, "check certs by vin:" + vin);
                new PkiCertDownloader().ensureCertificates(vin, new CertCheckCallback(this, info));
            } else {
                callback.onError(new QuaririaException(3003));
                LogUtils.d(KeyQueryManager.logTag, "下载分享钥匙失败:Vin为空");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(new QuaririaException(3003));
        }
    }
}
