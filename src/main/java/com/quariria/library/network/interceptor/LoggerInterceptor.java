/*
 * OkHttp interceptor that logs each request's URL, body and headers through NetWorkLog, then
 * passes the same request object down the chain without reading or logging the response.
 */
package com.quariria.library.network.interceptor;

import com.quariria.library.network.util.NetWorkLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * 请求框架的Log日志拦截器
 *
 */

public class LoggerInterceptor implements Interceptor {

    /**
     * Flattens headers to one value per name, keeping only the first value when a name repeats;
     * any exception is printed and the entries collected so far are returned.
     */
    private Map<String, String> getSimpleHeaderMap(Headers headers) {
        String value;
        Map<String, String> headerMap = new HashMap<>();
        try {
            Map<String, List<String>> mHeaders = headers.toMultimap();
            for (String key : mHeaders.keySet()) {
                List<String> valueList = mHeaders.get(key);
                if (valueList != null && valueList.size() > 0) {
                    value = valueList.get(0);
                    headerMap.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        NetWorkLog.showUrl("Url", request.url().toString());
        if (request.body() != null) {
            // The body is written into a scratch Buffer only so it can be read back as UTF-8 text
            // for the log.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            NetWorkLog.showRequest("Request", buffer.snapshot().utf8());
        }
        if (request.headers() != null) {
            NetWorkLog.showHeaders(getSimpleHeaderMap(request.headers()));
        }
        return chain.proceed(request);
    }
}
