/*
 * Sends an activation-verification request built from a VIN, verify data and the SDK alias,
 * version and build held by DKTAHelper, then handles the reply asynchronously. A successful HTTP
 * reply is checked in order: the data block must exist, its resData ciphertext must be non-empty,
 * it must decrypt and parse as JSON, and its three hex key fields must decode. The decoded key
 * material is then stored through DKTAHelper.storeKey. Each failed check reports false with an
 * exception and returns; true with a null exception is reported only after the key is stored.
 */
package com.quariria.key.business.activate;

import com.google.gson.Gson;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.ActVerifyRequest;
import com.quariria.key.components.implementation.http.response.ActVerifyResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.dkta.ResponseDecryptor;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.StringUtils;
import org.bouncycastle.util.encoders.Hex;

public final class ActivateHelper {
    /**
     * Returns at once, and the outcome arrives later through resultCallback.onVerifyResult.
     * resultCallback must be non-null, because every branch calls it without a check.
     */
    static void verifyActivation(String vin, String verifyData, final ResultCallback resultCallback) {
        String sdkAlias = DKTAHelper.getInstance().getSdkAlias();
        String sdkVersion = DKTAHelper.getInstance().getSdkVersion();
        String sdkBuild = DKTAHelper.getInstance().getSdkBuild();
        ActVerifyRequest actVerifyRequest = new ActVerifyRequest(vin, verifyData, sdkAlias, sdkVersion, sdkBuild);
        RequestCenter.requestActVerify(actVerifyRequest, new DisposeDataListener() {
            @Override
            public void onFailure(OkHttpException okHttpException) {
                LogUtils.d("ActivateComponent", "\u9a8c\u8bc1\u5931\u8d25\uff1a" + okHttpException.getErrorMessage());
                // Transport failures are reported as code 3003 with the exception text; each
                // content check below also uses 3003, and only the storage step uses 9800.
                resultCallback.onVerifyResult(false, new QuaririaException(3003, okHttpException.toString()));
            }

            @Override
            public void onSuccess(Object responseObj) {
                // The cast relies on RequestCenter delivering an ActVerifyResponse for this
                // request.
                ActVerifyResponse actVerifyResponse = (ActVerifyResponse) responseObj;
                ActVerifyResponse.DataBean data = actVerifyResponse.getData();
                if (data == null) {
                    LogUtils.d("ActivateComponent", "\u9a8c\u8bc1\u5931\u8d25\uff1adata is null");
                    resultCallback.onVerifyResult(false, new QuaririaException(3003));
                    return;
                }
                String resData = data.getResData();
                if (StringUtils.isEmpty(resData)) {
                    LogUtils.d("ActivateComponent", "\u9a8c\u8bc1\u5931\u8d25\uff1aresDataCiphertext is null");
                    resultCallback.onVerifyResult(false, new QuaririaException(3003));
                    return;
                }
                ActVerifyResponse.DataBean.ResDataBean resDataBean;
                // Decryption and parsing share one catch. A RuntimeException from either leaves
                // resDataBean null, and so does Gson when the decrypted text is empty; both cases
                // then fail below with code 3003.
                try {
                    resData = ResponseDecryptor.getInstance().decrypt(resData);
                    resDataBean = new Gson().fromJson(resData, ActVerifyResponse.DataBean.ResDataBean.class);
                } catch (RuntimeException e) {
                    resDataBean = null;
                }
                if (resDataBean == null) {
                    LogUtils.d("ActivateComponent", "\u9a8c\u8bc1\u5931\u8d25\uff1aresData is invalid");
                    resultCallback.onVerifyResult(false, new QuaririaException(3003));
                    return;
                }
                DKTAHelper.getInstance();
                String vin = resDataBean.getVin();
                byte[] vckInfo;
                byte[] encKey;
                byte[] df;
                // All three fields must decode before anything is stored. Hex.decode throws a
                // RuntimeException on odd length, on non-hex characters or on a null field, so one
                // bad field aborts the whole step.
                try {
                    vckInfo = Hex.decode(resDataBean.getVckInfo());
                    encKey = Hex.decode(resDataBean.getEncKey());
                    df = Hex.decode(resDataBean.getDf());
                } catch (RuntimeException e) {
                    LogUtils.d("ActivateComponent", "\u9a8c\u8bc1\u5931\u8d25\uff1aresData is invalid");
                    resultCallback.onVerifyResult(false, new QuaririaException(3003));
                    return;
                }
                resDataBean.getKeyId();
                // storeKey receives the VIN taken from the decrypted payload, not the vin argument
                // of verifyActivation.
                if (!DKTAHelper.storeKey(vin, vckInfo, encKey, df).isSuccess()) {
                    LogUtils.d("ActivateComponent", "\u5b58\u50a8\u6b63\u5f0f\u94a5\u5319\u5931\u8d25\uff01\uff01\uff01\uff01");
                    resultCallback.onVerifyResult(false, new QuaririaException(9800));
                    return;
                }
                resultCallback.onVerifyResult(true, null);
            }
        });
    }

    /**
     * Every method is an empty default, so a caller overrides only the results its flow produces.
     * The BLE callbacks use onVerityDataResult and onActivateDataResult, the HTTP listeners use
     * onAuthResult and onEnabledStateResult, and verifyActivation uses onVerifyResult.
     */
    public static class ResultCallback {
        public void onVerityDataResult(boolean isSuc, String data) {
        }

        public void onVerifyResult(boolean success, QuaririaException exception) {
        }

        public void onActivateDataResult(boolean isSuc, String data) {
        }

        public void onAuthResult(boolean isSuc, String signature, QuaririaException e) {
        }

        public void onEnabledStateResult(boolean isSuc, boolean isEnabled, QuaririaException e) {
        }
    }
}
