/*
 * Receives the owned-key query reply, decrypts its resData through ResponseDecryptor, parses the
 * result array and passes the converted keys and the paging flag to the caller. HTTP failures keep
 * their code and message. A missing data block gives 3003, and an unparsable payload or a missing
 * result array gives 9999.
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
 * Turns an owned-key query response into a list of QuaririaSecureKey plus a flag for more pages.
 */
final class OwnedKeysListener implements DisposeDataListener {
    private QuaririaKeysCallback callback;

    OwnedKeysListener(QuaririaKeysCallback cb) {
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
        // resData holds encrypted JSON. A null or empty decrypted string makes Gson return null,
        // which the check below reports as 9999.
        String keyListJson = ResponseDecryptor.getInstance().decrypt(resData);
        Gson gson = new Gson();
        JsonObject resultJson = gson.fromJson(keyListJson, JsonObject.class);
        if (resultJson == null) {
            this.callback.onError(new QuaririaException(9999));
            return;
        }

        // The paging fields pageNo, pageSize and totalCount are read from this same top-level
        // object, next to the result array.
        JsonElement jsonElement = resultJson.getAsJsonArray("result");
        if (jsonElement == null) {
            this.callback.onError(new QuaririaException(9999));
            return;
        }
        LogUtils.d(KeyQueryManager.class, "key Query keys success");
        Type type = new VirtualKeyListTypeToken().getType();
        List<VirtualkeyBean> virtualkeyBeans = gson.fromJson(jsonElement.toString(), type);
        // toSecureKeys drops null entries in the array, so the returned list can be shorter than
        // the result array.
        this.callback.onSuccess(KeyQueryManager.toSecureKeys(virtualkeyBeans), KeyQueryManager.hasMorePages(resultJson));
    }
}
