/*
 * Handles the reply to an activation-status query for one VIN and turns it into a single
 * onEnabledStateResult call. On a successful reply the clear JSON text is parsed into a
 * StatusBean, and the key counts as enabled only when its status equals 1. A parse failure is
 * reported as unsuccessful with code 3003. A transport failure still reports success, with the
 * enabled flag taken from DigitalKeyManager for the stored VIN.
 */
package com.quariria.key.business.activate;

import com.google.gson.Gson;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.http.response.bean.StatusBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.business.keymanagement.DigitalKeyManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.util.DLog;

final class ActivationStatusListener implements DisposeDataListener{
    /**
     * The VIN is kept only for the local lookup in onFailure.
     */
    private String vin;
    private ActivateHelper.ResultCallback callback;

    ActivationStatusListener(ActivateHelper.ResultCallback callback, String vin) {
        this.callback = callback;
        this.vin = vin;
    }

    @Override
    public void onSuccess(Object responseObj) {
        int status;
        SimpleResponse simpleResponse = (SimpleResponse) responseObj;
        String clearJson = simpleResponse.getClearJson();
        DLog.d("ActivateComponent", "查询激活状态结果为:" + clearJson);
        try {
            // Any exception is caught here, including a NullPointerException when clearJson is
            // null and Gson returns null. Status values other than 1, such as 0 or 2, report the
            // key as not enabled.
            status = new Gson().fromJson(clearJson, StatusBean.class).getStatus();
        } catch (Exception e) {
            DLog.d("ActivateComponent", "查询激活状态失败，" + e.getMessage());
            this.callback.onEnabledStateResult(false, false, QuaririaException.get(3003, e.getMessage()));
            return;
        }
        // On success the callback gets an exception object with code 0, not null; ActivateHelper
        // passes null on success instead.
        this.callback.onEnabledStateResult(true, 1 == status, new QuaririaException(0));
    }

    @Override
    public void onFailure(OkHttpException okHttpException) {
        LogUtils.d("ActivateComponent", "查询激活状态失败：" + okHttpException.getErrorMessage());
        // the query failed, so the state is taken from the locally stored key
        this.callback.onEnabledStateResult(true, DigitalKeyManager.hasValidKey(this.vin), new QuaririaException(0));
    }
}
