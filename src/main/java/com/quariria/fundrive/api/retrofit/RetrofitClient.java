/*
 * Builds the app's shared Retrofit instance. It uses an OkHttp client with HeaderInterceptor and
 * LoggerInterceptor, equal connect/read/write timeouts, RxJava2 call adapters and Gson conversion,
 * and points at ApiUrls.getBaseUrl(). The private constructor registers a "Device-Id" header in
 * AppHeaders and then builds the client once, on the first getInstance call. Timeout and base URL
 * are read only at build time, so later setTimeout or environment changes do not reach
 * getRetrofit's cached instance. createRetrofit builds a separate, uncached instance for a custom
 * timeout.
 */
package com.quariria.fundrive.api.retrofit;

import com.quariria.fundrive.api.url.ApiUrls;
import com.quariria.fundrive.custom.Logger;
import com.quariria.library.network.interceptor.HeaderInterceptor;
import com.quariria.library.network.interceptor.LoggerInterceptor;
import com.quariria.library.network.util.AppHeaders;
import com.quariria.library.utils.DeviceUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Seconds applied to all three timeouts of the cached client; 15 unless setTimeout runs before
     * the singleton is built.
     */
    private int timeoutSeconds = 15;

    private Retrofit retrofit;


    /**
     * Called only from the constructor. It reads getTimeout three times, so the debug log line
     * appears three times.
     */
    private void initRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new LoggerInterceptor());
        builder.connectTimeout(getTimeout(), TimeUnit.SECONDS);
        builder.readTimeout(getTimeout(), TimeUnit.SECONDS);
        builder.writeTimeout(getTimeout(), TimeUnit.SECONDS);


        OkHttpClient client = builder.build();

        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(ApiUrls.getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 单例的另外一种实现方式
     */
    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, which happens inside getInstance, so
         * construction is lazy and class initialization runs it once.
         */
        private static RetrofitClient instance = new RetrofitClient();
    }

    /**
     * 单例模式---使用静态内部类的形式
     */
    public static RetrofitClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Builds a fresh OkHttp client and Retrofit on every call with the same setup as initRetrofit
     * but the given timeout. Callers should keep the result rather than call this per request.
     */
    public Retrofit createRetrofit(int second) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new LoggerInterceptor());
        builder.connectTimeout(second, TimeUnit.SECONDS);
        builder.readTimeout(second, TimeUnit.SECONDS);
        builder.writeTimeout(second, TimeUnit.SECONDS);


        OkHttpClient client = builder.build();

        return new Retrofit.Builder()
                .client(client)
                .baseUrl(ApiUrls.getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public int getTimeout() {
        // Logs on every call, including the three calls made while building the client.
        Logger.debug(RetrofitClient.class, "当前接口的超时时间是：" + timeoutSeconds);
        return timeoutSeconds;
    }


    private RetrofitClient() {
        // The header is added before initRetrofit, so it is already in AppHeaders when the shared
        // client is created.
        AppHeaders.addHeader("Device-Id", DeviceUtil.getDeviceId());
        initRetrofit();
    }

    /**
     * Only changes the stored value; it does not rebuild the client returned by getRetrofit.
     */
    public void setTimeout(int timeout) {
        this.timeoutSeconds = timeout;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
