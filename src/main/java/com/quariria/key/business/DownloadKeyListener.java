/*
 * Handles the server reply to an owned-key load request. It posts an analytics event, parses the
 * clear JSON into a DigitalKeyBean, hex-decodes the vck info, encrypted key and df fields, and
 * stores them in the key store under the vin. After a successful store it saves the download time
 * and reports success, then resets the offline use counter and requests calibration data. An empty
 * body, bad hex or a failed store each end in an error on the callback.
 */
package com.quariria.key.business;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.business.calibrate.CalibrateDataGetter;
import com.quariria.key.business.helper.OfflineUsageCounter;
import com.quariria.key.business.keymanagement.KeyManagerSingleton;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.DigitalKeyBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.SPHelper;
import org.bouncycastle.util.encoders.Hex;

final class DownloadKeyListener implements DisposeDataListener {
    /**
     * Used only as the key_id value in the analytics events.
     */
    private String keyId;
    private QuaririaCallback cb;

    DownloadKeyListener(String keyId, QuaririaCallback cb) {
        this.keyId = keyId;
        this.cb = cb;
    }

    @Override
    public final void onFailure(OkHttpException failedException) {
        int errorCode = failedException.getErrorCode();
        String errorMsg = failedException.getErrorMessage();
        LogUtils.d(KeyQueryManager.class, "downLoadKey() onFailure() errorCode:" + errorCode + ",errorMsg:" + errorMsg);
        // Both outcomes post the same event id. State "0" marks failure and carries the HTTP error
        // code, and that code is also passed to the callback unchanged with its message.
        AnalyticsTracker.getInstance().postEvent("001005001",
                new AnalyticsValue()
                        .put("key_id", this.keyId)
                        .put("state", "0")
                        .put("error_code", String.valueOf(errorCode)
                        ));
        cb.onError(new QuaririaException(errorCode, errorMsg));
    }

    @Override
    public final void onSuccess(Object responseObj) {
        SimpleResponse response = (SimpleResponse) responseObj;
        // This is posted before the body is checked, so state "1" is recorded even when parsing or
        // storing fails below.
        AnalyticsTracker.getInstance().postEvent("001005001",
                new AnalyticsValue()
                        .put("key_id", this.keyId)
                        .put("state", "1")
        );
        String keyJson = response.getClearJson();
        if (TextUtils.isEmpty(keyJson)) {
            cb.onError(new QuaririaException(3003));
            return;
        }
        Gson gson = new Gson();
        DigitalKeyBean keyBean = gson.fromJson(keyJson, DigitalKeyBean.class);
        LogUtils.d(KeyQueryManager.class, "borrow key id===" + keyBean.getKeyId());
        LogUtils.d(KeyQueryManager.class, "borrow key vck info===" + keyBean.getVckInfo());
        String vin = keyBean.getVin();
        LogUtils.d(KeyQueryManager.class, "borrow key vin===" + vin);

        keyBean.getKeyId();
        byte[] vckInfo;
        byte[] encKey;
        byte[] df;
        // A missing or malformed hex value in any of the three fields lands in the catch and is
        // reported as 3003 before anything is stored.
        try {
            vckInfo = Hex.decode(keyBean.getVckInfo());
            encKey = Hex.decode(keyBean.getEncKey());
            df = Hex.decode(keyBean.getDf());
        } catch (Exception e) {
            cb.onError(new QuaririaException(3003));
            return;
        }
        if (DKTAHelper.getInstance().storeKey(vin, vckInfo, encKey, df).isSuccess()) {
            LogUtils.d(KeyQueryManager.class, "保存借车人钥匙成功");
            KeyManagerSingleton.getInstance();
            Context context = InitBusiness.getContext();
            String downloadTimeKey = DKTAHelper.getInstance().getKeyIdByVin(vin);
            // The download time is stored in epoch milliseconds, keyed by the key id that the
            // store returns for this vin.
            SPHelper.getIns(context).setValue(downloadTimeKey, System.currentTimeMillis());
            // The callback fires before the offline counter reset and the calibration request, so
            // the caller's onSuccess runs before those steps have run.
            cb.onSuccess();
            OfflineUsageCounter.of(vin).setUseCount(SDKConfigManager.getOfflineUsageTime()).save();
            CalibrateDataGetter calibrateDataGetter = new CalibrateDataGetter();
            calibrateDataGetter.requestCalibrateData(keyBean.getVin());
        } else {
            cb.onError(new QuaririaException(9999));
        }
    }
}
