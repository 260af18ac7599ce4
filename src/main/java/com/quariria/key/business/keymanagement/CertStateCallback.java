/*
 * Receives the certificate-state reply requested by KeyValidityChecker and turns it into exactly
 * one onValidateResult call on the wrapped KeyStatusCallback. The status bean it was built with is
 * passed back unchanged on every path. Only the server's state for the first returned entry can
 * make the key valid.
 */
package com.quariria.key.business.keymanagement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.model.config.StateCodes;
import com.quariria.key.util.TextUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Handles the certificate-state query. A first state the server still accepts reports (true, false);
 * every other path, including failure, empty body and parse errors, reports (false, true) with code 0.
 */
final class CertStateCallback implements DisposeDataListener {
    /**
     * Receiver of the single onValidateResult call; the bean below is handed back to it as-is.
     */
    private KeyStatusCallback callback;
    private KeyStatusBean bean;

    CertStateCallback(KeyStatusCallback callback, KeyStatusBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void onFailure(OkHttpException failureEvent) {
        callback.onValidateResult(false, true, bean, new QuaririaException(0));
    }

    @Override
    public void onSuccess(Object responseObj) {
        String clearJson = ((SimpleResponse) responseObj).getClearJson();
        LogUtils.v(KeyValidityChecker.TAG, "获取证书状态结果：" + clearJson);
        // A null or empty body cannot be parsed, so it is treated like a rejected certificate.
        if (!TextUtils.isNotEmpty(clearJson)) {
            callback.onValidateResult(false, true, bean, new QuaririaException(0));
            return;
        }
        //进行解析
        try {
            // The TypeToken subclass keeps the generic List<StateCodes> type so Gson builds a list
            // of StateCodes rather than raw maps.
            Type type = new KeyListTypeToken().getType();
            Gson gson = new GsonBuilder().create();
            List<StateCodes> objectSet = gson.fromJson(clearJson, type);
            // Only element 0 is read. KeyValidityChecker sends a one-serial list, so one state is
            // expected; an empty array is a rejection.
            if (objectSet.size() > 0) {
                StateCodes stateCodes = objectSet.get(0);
                // The two flags are always opposites here: valid gives (true, false), not valid
                // gives (false, true).
                callback.onValidateResult(stateCodes.isValid(), !stateCodes.isValid(), bean, new QuaririaException(0));
            } else {
                callback.onValidateResult(false, true, bean, new QuaririaException(0));
            }
        } catch (Exception e) {
            // This also catches a null list from Gson, for example a literal JSON null, because
            // size() then throws.
            e.printStackTrace();
            callback.onValidateResult(false, true, bean, new QuaririaException(0));
        }
    }
}
