/*
 * Handles the HTTP result of a key share request. It posts analytics event 001004001 with state 1
 * or 0, then reports to a StoneObserver, where onStop means success and onEvent carries a
 * VckException.
 */
package com.quariria.key.business;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.compat.stone.business.bean.VirtualkeyBean;
import com.quariria.key.compat.stone.business.error.VckException;
import com.quariria.key.compat.stone.event.StoneObserver;
import com.quariria.key.components.dependence.analytics.AnalyticsTracker;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * 分享钥匙请求回调
 */

final class KeyShareListener implements DisposeDataListener {
    private String vin;
    private StoneObserver callback;

    KeyShareListener(String vin, StoneObserver callback) {
        this.vin = vin;
        this.callback = callback;
    }

    @Override
    public void onFailure(OkHttpException httpException) {
        LogUtils.d(KeyRequester.class, "share key error:" + httpException.toString());

        int errorCode = httpException.getErrorCode();
        String errorMsg = httpException.getErrorMessage();
        // The failure event also records the HTTP error code as a string, e.g. code 500 is stored
        // as "500".
        AnalyticsTracker.getInstance().postEvent("001004001",
                new AnalyticsValue().put("vin", vin).put("state", "0")
                        .put("error_code", String.valueOf(errorCode)));

        callback.onEvent(new VckException(errorCode, errorMsg));
    }

    @Override
    public void onSuccess(Object responseObj) {
        SimpleResponse response = (SimpleResponse) responseObj;
        LogUtils.d(KeyRequester.class, "share key response success");
        AnalyticsTracker.getInstance().postEvent("001004001",
                new AnalyticsValue().put("vin", vin).put("state", "1"));

        String json = response.getClearJson();
        // An empty body counts as failure with code 3003, even though the HTTP call itself
        // succeeded.
        if (TextUtils.isEmpty(json)) {
            callback.onEvent(new VckException(3003));
            return;
        }

        Gson gson = new Gson();
        // The parsed VirtualkeyBean is not kept: any non-empty body that Gson accepts leads to
        // onStop, while malformed JSON throws out of this method before onStop.
        gson.fromJson(json, VirtualkeyBean.class);
        callback.onStop();
    }
}
