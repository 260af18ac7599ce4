package com.quariria.key.components.implementation.http;

import android.content.Context;
import android.text.TextUtils;

import com.quariria.key.cache.AccountCache;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.components.dependence.okhttp.QuaririaOkHttpClient;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataHandle;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.callback.CommonJsonCallback;
import com.quariria.key.components.implementation.http.callback.ProxyRequest;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.proxy.QuaririaSDKNetworkProxy;
import com.quariria.key.tools.MainHandler;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends one JSON POST to the SDK server: through the host's network proxy when one is registered,
 * otherwise through QuaririaOkHttpClient. Either way the listener hears the outcome once, on the
 * main thread.
 */
public final class RequestHelper {
    private static final String TAG = "RequestHelper";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final int NETWORK_ERROR = 4000;

    private static volatile QuaririaSDKNetworkProxy networkProxy;

    private RequestHelper() {
    }

    /**
     * A null proxy sends the SDK's requests through its own client again.
     */
    public static void setProxy(QuaririaSDKNetworkProxy proxy) {
        networkProxy = proxy;
    }

    /**
     * @param clazz the class a code-0 body is parsed into; null hands the body over as a String
     */
    public static <T> void post(String url, String body, final DisposeDataListener listener, Class<T> clazz) {
        HashMap<String, String> headers = buildHeaders();
        LogUtils.v(TAG, "post " + url + " body:" + body);
        QuaririaSDKNetworkProxy proxy = networkProxy;
        if (proxy != null) {
            proxy.onProxyRequest("POST", url, headers, body, new ProxyRequest<>(listener, clazz).getCallback());
            return;
        }
        final Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, body));
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            request = builder.build();
        } catch (final IllegalArgumentException e) {
            // No usable base URL (not initialised, or a malformed one) counts as no network.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(new OkHttpException(NETWORK_ERROR, e.getMessage()));
                }
            });
            return;
        }
        QuaririaOkHttpClient.sendRequest(request, new CommonJsonCallback<T>(new DisposeDataHandle(listener, clazz)));
    }

    /**
     * The SDK login token the server handed out with the token request goes back as
     * Authorization, so the server knows the user.
     */
    private static HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");
        Context context = InitConfigCache.getInstance().getAppContext();
        String token = context == null ? AccountCache.getInstance().getSdkLoginToken()
                : AccountCache.getInstance().refresh(context).getSdkLoginToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", token);
        }
        return headers;
    }
}
