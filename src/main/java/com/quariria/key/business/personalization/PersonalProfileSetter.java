/*
 * Asks the server to set a vehicle's personalization profile and hands back the profile the server
 * returns. setPersonalProfile stores the listener in a field, then sends the request with one
 * shared response handler that reads that field. On success it returns the "parameter" value from
 * the decrypted JSON, or a fixed default when that value is missing or cannot be parsed.
 */
package com.quariria.key.business.personalization;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.PersonalProfileSetRequest;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

/**
 * @Describe：设置个性化配置业务类
 */
public class PersonalProfileSetter {

    /**
     * The handler is shared across calls, so a second setPersonalProfile before the first reply
     * replaces callback, and both replies then go to the newer listener.
     */
    private DisposeDataListener<SimpleResponse> listener = new DisposeDataListener<SimpleResponse>() {
        @Override
        public void onSuccess(SimpleResponse response) {
            // A null data payload fails with 3003, while empty clear JSON still succeeds with the
            // default profile.
            if (response.getData() == null) {
                callback.onResult(false, "", new QuaririaException(3003));
                return;
            }
            String data = response.getClearJson();

            String profile = "";

            if (!TextUtils.isEmpty(data)) {
                try {
                    JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                    if (jsonObject.has("parameter")) {
                        profile = jsonObject.get("parameter").getAsString();
                    }
                } catch (Exception e) {
                    // Parse errors are only logged; profile stays empty and falls back to the
                    // default below.
                    LogUtils.e(PersonalProfileSetter.class, "格式化错误" + e.getMessage());
                }
            }

            if (TextUtils.isEmpty(profile)) profile = "11111111";

            callback.onResult(true, profile, new QuaririaException(0));
        }

        @Override
        public void onFailure(OkHttpException ngeekException) {
            callback.onResult(false, "",
                    new QuaririaException(ngeekException.getErrorCode(), ngeekException.getErrorMessage()));
        }
    };
    private ProfileListener callback;

    final void setPersonalProfile(String vin, String profile, @NonNull ProfileListener profileListener) {
        // Must be assigned before the request is sent, because the handler reads callback when the
        // reply arrives.
        callback = profileListener;
        RequestCenter.setUpPersonalProfile(new PersonalProfileSetRequest(vin, profile), listener);
    }

    public static class ProfileListener {
        public void onResult(boolean success, String profile, QuaririaException e) {
        }
    }
}
