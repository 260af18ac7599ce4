/*
 * Builds the deviceId string of a CertificateInfo for either an owner key or a shared key and
 * hands it to a CertificateCallback. Owner ids are built at once. Other keys first fetch a kpre
 * value over HTTP through RequestCenter, parse it with Gson via KpreResponseType, and pass it to
 * generateFriendInfo. Both forms share a prefix cut from the hex text of the SDK alias.
 */
package com.quariria.key.certificate;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.bean.KpreResponseBean;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.ta.cert.CertificateInfo;
import com.quariria.key.tools.ByteTools;

import java.lang.reflect.Type;

/**
 * 生成证书信息
 */
public class CertificateInfoGenerator {

    private static final String TAG = "O00000o";


    public interface CertificateCallback {
        void onSuccess(CertificateInfo certificateInfo);

        void onError(QuaririaException e);
    }

    /**
     * Builds "DIGK.FRND.<pre>.<vin>.<kpre>" and reports it synchronously on the caller's thread.
     * It never calls onError.
     */
    public static void generateFriendInfo(String vin, String kpre, CertificateCallback callback) {

        CertificateInfo certificateInfo = new CertificateInfo();

        // Takes the first eight characters of the hex text built from the alias bytes in the
        // platform default charset. A text shorter than eight characters makes substring throw
        // StringIndexOutOfBoundsException.
        String pre = ByteTools.hexBytes2String(DKTAHelper.getInstance().getSdkAlias()
                .getBytes()).substring(0, 8);

        certificateInfo.deviceId = "DIGK.FRND." + pre + "." + vin + "." + kpre;
        LogUtils.d(TAG, "gen certificateInfo:" + certificateInfo.deviceId);
        callback.onSuccess(certificateInfo);
    }

    public static void generateCertificateInfo(final String vin, KeyStatusBean keyStatusBean,
                                               final CertificateCallback callback) {

        CertificateInfo certificateInfo = new CertificateInfo();

        String pre = ByteTools.hexBytes2String(DKTAHelper.getInstance().getSdkAlias()
                .getBytes()).substring(0, 8);

        // Only type 1 gets the owner form, for example DIGK.OWNR.<pre>.<vin>.FFFFFFFFFFFF,
        // delivered synchronously. Every other type takes the asynchronous download path, and its
        // callback runs when the listener fires.
        if (keyStatusBean.getType() == 1) {
            LogUtils.d(TAG, "生成车主CertificateInfo...");
            certificateInfo.deviceId = "DIGK.OWNR." + pre + "." + vin + ".FFFFFFFFFFFF";
            callback.onSuccess(certificateInfo);
        } else {
            RequestCenter.downloadKpre(vin, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    String result = ((SimpleResponse) responseObj).getClearJson();
                    LogUtils.v(TAG, "获取非车主Kpre结果：" + result);
                    // An empty or null clear body maps to error 3003 without any parsing.
                    if (TextUtils.isEmpty(result)) {
                        callback.onError(new QuaririaException(3003));
                    } else {
                        try {
                            Type type = new KpreResponseType().getType();
                            // Gson returns null for a JSON "null" body. The kpreBean.kpre access
                            // then throws, and the catch below maps it to 3003.
                            KpreResponseBean kpreBean = (KpreResponseBean) new GsonBuilder().create()
                                    .fromJson(result, type);
                            // A missing or empty kpre still yields an id. With the default, the
                            // result is DIGK.FRND.<pre>.<vin>.000000000000.
                            if( TextUtils.isEmpty( kpreBean.kpre ) )
                            {
                                kpreBean.kpre = "000000000000";
                                LogUtils.d( TAG, "分享钥匙KPRE为空，赋默认值:" + kpreBean.kpre );
                            }
                            CertificateInfoGenerator.generateFriendInfo(vin,
                                    kpreBean.kpre, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(new QuaririaException(3003));
                        }
                    }
                }

                @Override
                public void onFailure(OkHttpException e) {
                    // Network failures pass the OkHttpException error code through unchanged
                    // instead of mapping it to 3003.
                    callback.onError(new QuaririaException(e.getErrorCode()));
                }
            });

        }

    }
}
