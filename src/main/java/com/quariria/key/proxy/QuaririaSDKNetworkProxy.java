package com.quariria.key.proxy;

import android.support.annotation.NonNull;

import com.quariria.key.callback.QuaririaRequestCallback;

import java.util.HashMap;

/**
 * SDK网络代理<BR>
 * 车联网请求通道代理
 */
public interface QuaririaSDKNetworkProxy {

    /**
     * SDK需要发送网络请求时，会通过此代理来请求并将其结果回调给SDK
     *
     * @param method               请求方法
     * @param url                  请求地址
     * @param header               该次操作对应的请求头
     * @param request              该次操作对应的请求体
     * @param proxyNetworkCallback 请求完成后回调sdk
     */
    void
    onProxyRequest(@NonNull String method, @NonNull String url, @NonNull
            HashMap<String, String> header, @NonNull String request,
                   @NonNull
                   QuaririaRequestCallback proxyNetworkCallback);
}
