/*
 * Handles the HTTP result of a key revoke request, posts an analytics event for it and reports the
 * outcome to a StoneListener. onStart is the success signal and is called only when the response's
 * clear JSON parses to a RevokeResultBean whose result is true. An empty body, a null bean or a
 * false result each give error 3003. HTTP failures pass the server's error code and message
 * through unchanged.
 */
package com.quariria.key.business;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.compat.stone.business.error.VckException;
import com.quariria.key.compat.stone.event.StoneListener;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.RevokeResultBean;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * 撤销钥匙
 */

final class KeyRevokeListener implements DisposeDataListener {
    private String vin;
    private StoneListener callback;

    KeyRevokeListener(String vin, StoneListener callback) {
        this.vin = vin;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object responseObj) {
        SimpleResponse response = (SimpleResponse) responseObj;
        LogUtils.d(KeyRequester.class, "keyRevoke() requestKeyRevoke.onSuccess()");
        // State 1 is posted before the body is checked, so it records that the request returned,
        // not that revocation succeeded.
        AnalyticsTracker.getInstance().postEvent("001006001",
                new AnalyticsValue().put("vin", vin).put("state", "1"));
        String json = response.getClearJson();
        RevokeResultBean bean = null;
        if (TextUtils.isEmpty(json)) {
            callback.onResult(new VckException(3003));
            return;
        }

        Gson gson = new Gson();
        // Gson throws JsonSyntaxException on malformed JSON, and nothing here catches it, so in
        // that case onSuccess ends without calling any callback.
        bean = gson.fromJson(json, RevokeResultBean.class);
        if (bean != null) {
            if (bean.isResult()) {
                callback.onStart();
            } else {
                callback.onResult(new VckException(3003));
            }
        } else {
            callback.onResult(new VckException(3003));
        }
    }

    @Override
    public void onFailure(OkHttpException httpException) {
        int errorCode = httpException.getErrorCode();
        String errorMsg = httpException.getErrorMessage();
        LogUtils.d(KeyRequester.class, "keyRevoke() requestKeyRevoke.onFailure() errorCode:" + errorCode + ",errorMsg:" + errorMsg);
        // State 0 marks a request failure; unlike the share listener, no error code is added to
        // this event.
        AnalyticsTracker.getInstance().postEvent("001006001",
                new AnalyticsValue().put("vin", vin).put("state", "0"));
        callback.onResult(new VckException(errorCode, errorMsg));
    }
}
