/*
 * OkHttp interceptor that rebuilds each request it handles with the shared header set from
 * AppHeaders, then passes the rebuilt request down the chain.
 */
package com.quariria.library.network.interceptor;

import com.quariria.library.network.util.AppHeaders;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加头部信息的拦截器
 */

public class HeaderInterceptor implements Interceptor {
    private Headers getHeaders() {
        Headers.Builder headers = new Headers.Builder();
        // The raw Map.Entry casts are needed because getHeaders returns an untyped HashMap; the
        // entries are the String pairs AppHeaders stores.
        for (Map.Entry entry : (Set<Map.Entry>) AppHeaders.getHeaders().entrySet()) {
            headers.add((String) entry.getKey(), (String) entry.getValue());
        }
        return headers.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // headers() swaps out the request's whole header set, so only the AppHeaders entries are
        // sent.
        builder.headers(getHeaders());
        return chain.proceed(builder.build());
    }
}
