/*
 * Fetches a vehicle's personalization bit string from the server and delivers it to a
 * ProfileCallback. fetchProfile checks the vin and SDK initialization, stores the caller's
 * callback in a field and starts the request. The listener field then parses the response,
 * substitutes a default when nothing usable came back, saves the result to PersonalProfileCache
 * and reports it. Because the callback lives in one field, an instance serves one request at a
 * time; each use in PersonalizationManager creates a new fetcher per call.
 */
package com.quariria.key.business.personalization;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.PersonalProfileCache;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.PersonalProfileGetRequest;
import com.quariria.key.components.implementation.http.response.SimpleResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.StringUtils;

public class PersonalProfileFetcher {
    private ProfileCallback callback;
    /**
     * Reads callback only when a response arrives, so fetchProfile must assign it before issuing
     * the request.
     */
    private DisposeDataListener<SimpleResponse> listener = new DisposeDataListener() {
        @Override
        public void onSuccess(Object responseObj) {
            SimpleResponse jsonResponse = (SimpleResponse) responseObj;
            String data = jsonResponse.getClearJson();
            LogUtils.i(PersonalProfileFetcher.this, "云端获取到的个性化设置数据为：" + data);
            String parameter = "";
            if (!TextUtils.isEmpty(data)) {
                try {
                    // A body that is not a JSON object, or one without a "parameter" key, leaves
                    // parameter empty; parse errors are only logged, never reported to the caller.
                    JsonObject asJsonObject = new JsonParser().parse(data).getAsJsonObject();
                    if (asJsonObject.has("parameter")) {
                        parameter = asJsonObject.get("parameter").getAsString();
                    }
                } catch (Exception e) {
                    LogUtils.e(PersonalProfileFetcher.class, "格式化错误" + e.getMessage());
                }
            }
            // Default profile when the server returns none
            if (TextUtils.isEmpty(parameter)) {
                parameter = "11111111";
            }
            // The cache is saved before the callback runs, so code reacting to onSuccess already
            // finds this profile in PersonalProfileCache.
            PersonalProfileCache.getInstance().refresh(InitBusiness.getContext()).setProfile(parameter).onSave(InitBusiness.getContext());
            callback.onSuccess(parameter);
        }

        @Override
        public void onFailure(OkHttpException reasonObj) {
            // HTTP failures skip both the default and the cache; only the error code and message
            // are forwarded.
            callback.onError(new QuaririaException(reasonObj.getErrorCode(), reasonObj.getErrorMessage()));
        }
    };

    /**
     * Both methods have empty bodies so callers override only the outcomes they need.
     */
    public static class ProfileCallback {
        public void onError(QuaririaException exception) {
        }

        public void onSuccess(String personProfile) {
        }
    }

    /**
     * Input errors are reported synchronously on the caller's thread: an empty vin gives 3000 and
     * an uninitialized SDK gives 1010, and no request is sent in either case.
     */
    final void fetchProfile(String vin, ProfileCallback profileListener) {
        if (StringUtils.isEmpty(vin)) {
            profileListener.onError(new QuaririaException(3000, "invalid input \"vin\""));
        } else if (!InitBusiness.isInitialized()) {
            profileListener.onError(new QuaririaException(1010));
        } else {
            this.callback = profileListener;
            RequestCenter.getPersonalProfile(new PersonalProfileGetRequest(vin), this.listener);
        }
    }
}
