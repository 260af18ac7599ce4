/*
 * Resolves the token for a multi-calibration request and hands it to a TokenCallback on each path
 * shown. A virtual key code is requested from a configured URL only when both that URL and a valid
 * key id exist. In every other case, and when the code is missing or the request fails, the
 * default token is delivered instead. Early exits call the callback synchronously, while the
 * network path calls it later from the HTTP listener.
 */
package com.quariria.key.business.calibrate.multi;

import android.text.TextUtils;

import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.VirtualCodeRequest;
import com.quariria.key.components.implementation.http.response.VirtualCodeResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;

import java.util.HashMap;

public class VirtualKeyTokenFetcher {
    /**
     * Fallback token used whenever no virtual key code is obtained.
     */
    private static String defaultToken = "0000";

    /**
     * A concrete class with an empty onTokenReady, so callers override just that method.
     */
    public static class TokenCallback {
        public void onTokenReady(String token) {

        }
    }


    static void fetchToken(final QuaririaVehicleProperty property, final TokenCallback callback) {
        // 获取虚拟密钥Code
        InitConfigCache initConfigCache =  InitConfigCache.getInstance();
        String url = "";
        // The URL comes from a nested map under an extra-feature key; a missing map, a missing
        // entry or a non-String value leaves it empty.
        if (initConfigCache.getExtraFeatures().containsKey("com.quariria.extra.x9e")) {
            HashMap<String, Object> extra = (HashMap<String, Object>) initConfigCache.getExtraFeatures().get("com.quariria.extra.x9e");
            if (extra != null && extra.containsKey("com.quariria.extra.x9e.virtual_key_code_url")) {
                Object configuredUrl = extra.get("com.quariria.extra.x9e.virtual_key_code_url");
                url = (configuredUrl instanceof String) ? (String) configuredUrl : "";
            }
        }

        // Without a URL the feature counts as unsupported, and the default token is delivered
        // without any network call.
        if (TextUtils.isEmpty(url)) {
            LogUtils.i(VirtualKeyTokenFetcher.class,"don't support sense login");
            callback.onTokenReady(defaultToken);
            return;
        }
        // The key id must be valid for this vehicle; an empty result also skips the network call.
        String keyId = DKTAHelper.getInstance().getKeyIdIfValid(property);
        if (TextUtils.isEmpty(keyId)) {
            LogUtils.e(VirtualKeyTokenFetcher.class,"get keyId err");
            callback.onTokenReady(defaultToken);
            return;
        }
        String vin = property.getVin();

        VirtualCodeRequest virtualCodeRequest = new VirtualCodeRequest(vin, keyId);
        // The request carries the vin and the key id and is sent to the configured URL rather than
        // a fixed endpoint.
        RequestCenter.getVirtualCode(url, virtualCodeRequest, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                VirtualCodeResponse response = (VirtualCodeResponse) responseObj;
                VirtualCodeResponse.DataBean data = response.getData();
                // A missing data object or a missing or empty code falls back to the default.
                if (null == data) {
                    LogUtils.d(VirtualKeyTokenFetcher.class,"getVirtualCode : onSuccess null == data"
                            + "," + "writeMatchData2Ble token default value \"0000\" ");
                    callback.onTokenReady(defaultToken);
                    return;
                }
                String code = data.getCode();

                callback.onTokenReady(TextUtils.isEmpty(code) ? defaultToken : code);
            }
            @Override
            public void onFailure(OkHttpException e) {
                LogUtils.d(VirtualKeyTokenFetcher.class,"getVirtualCode : onFailure"
                        + " " + "writeMatchData2Ble token default value \"0000\" ");
                callback.onTokenReady(defaultToken);
            }
        });
    }
}
