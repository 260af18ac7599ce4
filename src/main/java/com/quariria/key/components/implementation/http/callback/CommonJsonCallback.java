/*
 * Turns an OkHttp call result into exactly one listener callback. On failure it posts code 4000
 * with the exception message to the handler from MainHandler.getInstance(). On a response it reads
 * the body on the calling thread and saves any Authorization header as the login token in
 * AccountCache. It then posts the body to handleResponse. handleResponse checks a JSON envelope
 * where "code" 0 means success. It maps the body with Gson into the class from DisposeDataHandle
 * when one is given, and calls onSuccess or onFailure. UIRunnable carries values from the OkHttp
 * thread into the posted task.
 */
package com.quariria.key.components.implementation.http.callback;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataHandle;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.MainHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 开发者可以根据接口需求自定义
 *
 */
public class CommonJsonCallback<T> implements Callback {
    /**
     * the logic layer exception, may alter in different app
     */
    private static final String RESULT_CODE = "code";
    /**
     * Only code 0 counts as success. Any other code reaches the listener as the error code,
     * together with the "msg" text.
     */
    private static final int RESULT_CODE_VALUE = 0;
    private static final String ERROR_MSG = "msg";

    /**
     * the java layer exception, do not same to the logic error
     */
    private static final int NETWORK_ERROR = 4000;
    /**
     * 3003 is the default error in handleResponse, used when the body has no "code" field or when
     * parsing throws.
     */
    private static final int JSON_ERROR = 3003;
    private static final String TAG = "CommonJsonCallback";
    private static final String JSON_ERROR_MSG = "服务端异常";
    private static final String NETWORK_ERROR_MSG = "无可用网络";

    /**
     * the listener from the business layer
     */
    private DisposeDataListener mListener;

    /**
     * the real business Class type
     */
    private Class<T> mClass;

    /**
     * the UI handler
     */
    private Handler mDeliveryHandler;

    @SuppressWarnings("unchecked")
    public CommonJsonCallback(DisposeDataHandle handle) {
        this.mListener = handle.mListener;
        // The cast is unchecked, so handle.mClass must be the Class of T or null. When it is null,
        // the raw response string is delivered on success.
        this.mClass = (Class<T>) handle.mClass;
        this.mDeliveryHandler = MainHandler.getInstance();
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException exception) {

        String urlStr;
        try {
            // The request text is only used as log detail. If building it throws, a fixed
            // placeholder is used so the failure is still reported.
            urlStr = call.request().toString();
        } catch (Exception e) {
            e.printStackTrace();
            urlStr = "request fail";
        }

        final String errorDetail = urlStr;
        /*
         * here to notice!!!, there is the child thread!!
          */
        mDeliveryHandler.post(new UIRunnable("",exception,errorDetail) {
            @Override
            public void run() {
                // The listener gets code 4000 with the IOException message. The request text goes
                // only to the debug log, through logError.
                mListener.onFailure(new OkHttpException(NETWORK_ERROR, getErrorMsg()));
                logError(getErrorDetail(), exception);
            }
        });

    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
       // The body is read in full here, before posting, because an OkHttp body can be read only
       // once. A missing body becomes "", which handleResponse reports as a network error.
       String data = response.body() != null ?response.body().string() : "";

        // 保存服务端返回的Authorization
        String authorization = response.header("Authorization");
        // The token is saved before the body is posted and before its code is checked, so it is
        // stored even when the server reports an error code.
        if (!TextUtils.isEmpty(authorization)) {
            AccountCache.getInstance().refresh(InitConfigCache.getInstance().getAppContext())
                    .setSdkLoginToken(authorization)
                    .onSave(InitConfigCache.getInstance().getAppContext());
        }

        /**
         * here to notice!!!, there is the child thread!!
         */
        mDeliveryHandler.post(new UIRunnable(data, null, "") {
            @Override
            public void run() {
                    handleResponse(getData());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void handleResponse(String responseContent) {

        // 未指定解析类型时直接返回原始内容
        Object responseObj = responseContent;
        // The error starts as the generic 3003 server error. It is replaced only by a
        // server-supplied code or by a parse exception.
        OkHttpException error = new OkHttpException(JSON_ERROR, JSON_ERROR_MSG);

        // An empty body is reported as a network error (4000) rather than a server error, and
        // parsing is skipped.
        if (TextUtils.isEmpty(responseContent)) {
            mListener.onFailure(new OkHttpException(NETWORK_ERROR, NETWORK_ERROR_MSG));
            return;
        }

        LogUtils.v(TAG, "handleResponse()" + " responseContent:" + responseContent);

        try {
            JSONObject result = new JSONObject(responseContent);

            // A body without "code", such as {"data":1}, sets responseObj to null, and the
            // listener gets the default 3003 error.
            if (result.has(RESULT_CODE)) {
                int resultCode = result.getInt(RESULT_CODE);

                // With code 0 and no target class, responseObj keeps the raw string, so the
                // listener receives a String.
                if (resultCode == RESULT_CODE_VALUE) {
                    if (mClass != null) {
                        // If Gson throws while mapping, the catch below turns it into a 3003 error
                        // carrying the exception message.
                        responseObj = (new GsonBuilder().disableHtmlEscaping().create()).fromJson(responseContent, mClass);
                    }
                } else {
                    // For {"code":1001,"msg":"x"} the listener gets code 1001 and "x". If "msg" is
                    // missing, getString throws, and the catch replaces this with 3003.
                    error = new OkHttpException(result.getInt(RESULT_CODE), result.getString(ERROR_MSG));
                    responseObj = null;
                }

            } else {
                responseObj = null;
            }

        } catch (Exception e) {
            // This covers invalid JSON, a "code" that is not an int, a missing "msg" and Gson
            // mapping errors.
            error = new OkHttpException(JSON_ERROR, e.getMessage());
            responseObj = null;
        }

        // responseObj is non-null only on the success path, so this branch alone decides whether
        // onSuccess or onFailure is called.
        if (responseObj != null) {
            mListener.onSuccess(responseObj);
        } else {
            LogUtils.e(TAG, "网络请求时发生异常，" + error.toString());
            mListener.onFailure(error);
        }
    }

    /**
     * A base task whose run does nothing. The anonymous subclasses above override run and read the
     * captured values through the getters.
     */
    private class UIRunnable implements Runnable {
        private String data;
        private Exception exception;
        private String errorDetail;

        UIRunnable(String data, Exception exception, String errorDetail) {
            this.data = data;
            this.exception = exception;
            this.errorDetail = errorDetail;
        }

        String getData(){
            return data;
        }

        String getErrorDetail(){
            return errorDetail;
        }

        /**
         * Without an exception, a fixed generic message is returned; otherwise the exception's own
         * message is used, which may itself be null.
         */
        String getErrorMsg(){
            if (exception == null){
                return "网络请求异常";
            }else{
                return exception.getMessage();
            }
        }

        @Override
        public void run() {

        }
    }

    private void logError(String url, IOException exception) {
        LogUtils.d(TAG, "onFailure() : " + url + ", error = " + exception.toString());
    }
}
