/*
 * Turns the HTTP reply to an activation authentication request into one onAuthResult call that
 * carries a signature. The resData ciphertext is decrypted with the shared ResponseDecryptor and
 * parsed as JSON, and its signature must be non-empty for success. A missing data block, empty
 * ciphertext or an empty signature reports failure with code 3003 and an empty string. A transport
 * failure passes on the OkHttpException's own code and message.
 */
package com.quariria.key.business.activate;

import com.google.gson.Gson;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.ActAuthResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.ResponseDecryptor;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.StringUtils;

final class AuthResponseListener implements DisposeDataListener{
    private ActivateHelper.ResultCallback callback;

    AuthResponseListener(ActivateHelper.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object responseObj) {
        ActAuthResponse authResponse = (ActAuthResponse) responseObj;
        ActAuthResponse.DataBean data = authResponse.getData();
        // A missing data block fails without the log line that the other failure branches write.
        if (data == null) {
            this.callback.onAuthResult(false, "", new QuaririaException(3003));
        } else {
            String resDataCiphertext = data.getResData();
            if (StringUtils.isEmpty(resDataCiphertext)) {
                LogUtils.d("ActivateComponent", "认证失败：resDataCiphertext is null");
                this.callback.onAuthResult(false, "", new QuaririaException(3003));
                return;
            }
            String resData = ResponseDecryptor.getInstance().decrypt(resDataCiphertext);
            ActAuthResponse.DataBean.ResDataBean resDataBean = new Gson().fromJson(resData, ActAuthResponse.DataBean.ResDataBean.class);
            // A null parse result, for example from empty decrypted text, falls into the
            // empty-signature check below.
            String signature = resDataBean == null ? null : resDataBean.getSignature();
            if (StringUtils.isEmpty(signature)) {
                LogUtils.d("ActivateComponent", "认证失败：signature is null");
                this.callback.onAuthResult(false, "", new QuaririaException(3003));
                return;
            }
            // Success passes a null exception, while each failure passes an empty string, never
            // null, as the signature.
            this.callback.onAuthResult(true, signature, null);
        }
    }

    @Override
    public void onFailure(OkHttpException okHttpException) {
        LogUtils.d("ActivateComponent", "认证失败：" + okHttpException.getErrorMessage());
        // This branch keeps the HTTP layer's error code instead of the fixed 3003 used for content
        // failures.
        this.callback.onAuthResult(false, "", new QuaririaException(okHttpException.getErrorCode(), okHttpException.getErrorMessage()));
    }
}
