/*
 * Receives the shared-key list reply for both querySharedKeysByVin and querySharedKeysByParams and
 * follows the owned-key listener step for step. It decrypts resData, parses the top-level JSON,
 * converts the result array with toSecureKeys and computes the paging flag with hasMorePages. The
 * error codes match too: HTTP failures pass through, a missing data block gives 3003, and a bad
 * payload or a missing result array gives 9999.
 */
package com.quariria.key.business;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quariria.key.callback.QuaririaKeysCallback;
import com.quariria.key.compat.stone.business.bean.VirtualkeyBean;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.KeySharedQuerryResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.ResponseDecryptor;
import com.quariria.key.exception.QuaririaException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Turns a shared-key query response into a list of QuaririaSecureKey plus a flag for more pages,
 * using the same payload layout as owned keys.
 */
final class SharedKeysListener implements DisposeDataListener {
    private QuaririaKeysCallback callback;

    SharedKeysListener(QuaririaKeysCallback cb) {
        this.callback = cb;
    }

    @Override
    public final void onFailure(OkHttpException failedException) {
        // in request onFailure
        int errorCode = failedException.getErrorCode();
        String errorMsg = failedException.getErrorMessage();
        this.callback.onError(new QuaririaException(errorCode, errorMsg));
    }

    @Override
    public final void onSuccess(Object responseObj) {
        // in request onSuccess
        KeySharedQuerryResponse.DataBean data = ((KeySharedQuerryResponse) responseObj).getData();
        if (data == null) {
            this.callback.onError(new QuaririaException(3003));
            return;
        }

        String resData = data.getResData();
        // Decryption goes through the shared ResponseDecryptor instance. A null or empty result
        // parses to null and is reported as 9999.
        String keyListJson = ResponseDecryptor.getInstance().decrypt(resData);
        Gson gson = new Gson();
        JsonObject resultJson = gson.fromJson(keyListJson, JsonObject.class);
        if (resultJson == null) {
            this.callback.onError(new QuaririaException(9999));
            return;
        }

        // Only the result array is converted; the same object still supplies pageNo, pageSize and
        // totalCount to hasMorePages.
        JsonElement jsonElement = resultJson.getAsJsonArray("result");
        if (jsonElement == null) {
            this.callback.onError(new QuaririaException(9999));
            return;
        }
        LogUtils.d(KeyQueryManager.class, "key Query keys success");
        // VirtualKeyListTypeToken supplies the generic List<VirtualkeyBean> type, which a plain
        // class literal cannot express.
        Type type = new VirtualKeyListTypeToken().getType();
        List<VirtualkeyBean> virtualkeyBeans = gson.fromJson(jsonElement.toString(), type);
        this.callback.onSuccess(KeyQueryManager.toSecureKeys(virtualkeyBeans), KeyQueryManager.hasMorePages(resultJson));
    }
}
