/*
 * Shares one OkHttpClient for all asynchronous requests made through sendRequest. The client is
 * built once in the static initializer, with 30-second connect, read and write timeouts and retry
 * on connection failure.
 */
package com.quariria.key.components.dependence.okhttp;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class QuaririaOkHttpClient {
    private static final int TIME_OUT = 30;
    private static OkHttpClient mOkHttpClient;

    static {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        clientBuilder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        // NO_PROXY makes every call connect directly and ignore any system proxy setting.
        clientBuilder.proxy(Proxy.NO_PROXY);
        mOkHttpClient = clientBuilder.build();
    }

    /**
     * Enqueues the call instead of executing it, so the callback runs on an OkHttp worker thread;
     * the returned Call lets the caller cancel it.
     */
    public static Call sendRequest(Request request, Callback callback) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }
}
