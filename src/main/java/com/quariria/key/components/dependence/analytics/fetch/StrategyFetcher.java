/*
 * Asks the server for the upload strategy of one app id through RequestCenter and parses the clear
 * JSON of the reply with Gson.
 */
package com.quariria.key.components.dependence.analytics.fetch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.GetStrategyRequest;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.StrategyBean;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * 从服务器获取上送策略（operation "110"）。
 * Only a body that parses as a StrategyBean reaches the callback; a failure or an empty body is
 * logged, and the strategy already in use stays.
 */
public final class StrategyFetcher {

    public interface FetchCallback {
        void onSuccess(@NonNull StrategyBean strategyBean);
    }

    /**
     * Returns at once and the listener runs when the request finishes. On any failure the callback
     * is not called, so it may never run.
     */
    public static void fetch(String appId, @NonNull final FetchCallback callback) {
        RequestCenter.getStrategy(new GetStrategyRequest(appId), new DisposeDataListener() {
            @Override
            public void onFailure(OkHttpException oe) {
                LogUtils.e(StrategyFetcher.class, "fetch strategy failed: " + oe);
            }

            @Override
            public void onSuccess(Object response) {
                // Assumes the response is a SimpleResponse; any other type throws
                // ClassCastException here.
                String json = ((SimpleResponse) response).getClearJson();
                if (TextUtils.isEmpty(json)) {
                    LogUtils.e(StrategyFetcher.class, "fetch strategy: empty body");
                    return;
                }
                StrategyBean strategyBean;
                // Malformed JSON makes Gson throw. Catching it here ends the handler after one log
                // line instead of throwing out of onSuccess.
                try {
                    strategyBean = new Gson().fromJson(json, StrategyBean.class);
                } catch (Exception e) {
                    LogUtils.e(StrategyFetcher.class, "fetch strategy: " + e);
                    return;
                }
                // Gson returns null for a body that is just null, so this check keeps the
                // callback's NonNull promise.
                if (strategyBean != null) {
                    callback.onSuccess(strategyBean);
                }
            }
        });
    }
}
