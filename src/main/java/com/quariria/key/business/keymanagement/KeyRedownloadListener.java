/*
 * Handles the server's reply to a key re-download for one VIN. It takes the decrypted JSON, parses
 * it into a key bean, hex-decodes three key fields and stores them through DKTAHelper. Each branch
 * ends in one onKeyResult call on the supplied KeyStatusCallback: success with a null exception,
 * or failure with a QuaririaException. When the key is not an owner key, a successful store also
 * resets the offline usage counter to the configured limit before success is reported.
 */
package com.quariria.key.business.keymanagement;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.DigitalKeyBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.result.Result;
import org.bouncycastle.util.encoders.Hex;

/**
 * One instance is created per request with the callback and VIN it reports for; both are set at
 * construction and only read by the two handlers.
 */
final class KeyRedownloadListener implements DisposeDataListener {

    private KeyStatusCallback callback;
    private String vin;

    KeyRedownloadListener(KeyStatusCallback callback, String vin) {
        this.callback = callback;
        this.vin = vin;
    }

    @Override
    public void onSuccess(Object responseObj) {
        SimpleResponse response = (SimpleResponse) responseObj;
        String data = response.getClearJson();
        // Empty or null clear JSON is treated like a parse failure and reported with error code
        // 3003.
        if (TextUtils.isEmpty(data)) {
            LogUtils.d("AESKeyManager", "failed to re-download the key ：data is null");
            callback.onKeyResult(false,
                    new QuaririaException(3003));
            return;
        }
        DigitalKeyBean bean;
        try {
            // A Gson parse error also gives code 3003, so callers cannot tell empty data from
            // malformed data by the code alone.
            bean = new Gson().fromJson(data, DigitalKeyBean.class);
        } catch (Exception e) {
            LogUtils.e("AESKeyManager", "parse DigitalKeyBean catch exception " + e.getMessage());
            callback.onKeyResult(false,
                    new QuaririaException(3003));
            return;
        }

        /**
         *
         * 如果存储失败，给出提示信息，此钥匙不可用
         */
        bean.getKeyId();
        byte[] vckInfo;
        byte[] encKey;
        byte[] df;
        // All three fields must decode; an exception from any of them returns before storeKey is
        // called.
        try {
            vckInfo = Hex.decode(bean.getVckInfo());
            encKey = Hex.decode(bean.getEncKey());
            df = Hex.decode(bean.getDf());
        } catch (Exception e) {
            LogUtils.e("AESKeyManager", "decode key fields catch exception " + e.getMessage());
            callback.onKeyResult(false,
                    new QuaririaException(3003));
            return;
        }
        Result result = DKTAHelper.getInstance()
                .storeKey(vin, vckInfo, encKey, df);
        if (result.isSuccess()) {
            // Owner keys (style 1) skip the counter reset; KeyValidator reads this counter to
            // decide whether a key may be used without a network.
            if (!KeyValidator.isOwnerKey(vin)) {
                // 非车主钥匙恢复离线可使用次数
                OfflineUsageCounter.of(vin)
                        .setUseCount(
                                SDKConfigManager.getOfflineUsageTime())
                        .save();
            }
            callback.onKeyResult(true, null);
        } else {
            // A store failure uses the generic code 9999 rather than 3003.
            LogUtils.d("AESKeyManager", "fail to save key");
            callback.onKeyResult(false, new QuaririaException(9999));
        }
    }

    @Override
    public void onFailure(OkHttpException failException) {
        int code = failException.getErrorCode();
        String msg = failException.getErrorMessage();
        LogUtils.d("AESKeyManager", "reDownloadKey onFailure()" + failException.toString());
        // Network failures pass on the HTTP layer's own code and message unchanged.
        callback.onKeyResult(false, new QuaririaException(code, msg));
    }
}
