/*
 * Bridges a request that the host app performs itself to the SDK listener. getCallback gives the
 * host a QuaririaRequestCallback, and the host reports either onError or onSuccess with headers
 * and body. On success, any Authorization header is saved as the login token. The body is then
 * posted to the MainHandler handler, where handleResponse applies the same "code"/"msg" envelope
 * as CommonJsonCallback. Here it uses plain Gson and reports exceptions as -3. UIRunnable carries
 * the body or the exception into the posted task.
 */
package com.quariria.key.components.implementation.http.callback;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.cache.AccountCache;
import com.quariria.key.cache.InitConfigCache;
import com.quariria.key.callback.QuaririaRequestCallback;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.MainHandler;

import java.util.Map;

import org.json.JSONObject;

/**
 * 开发者可以根据接口需求自定义
 *
 */
public class ProxyRequest<T> {
    private static final String RESULT_CODE = "code";
    private static final int RESULT_CODE_VALUE = 0;
    private static final String ERROR_MSG = "msg";

    private static final int NETWORK_ERROR = 4000; // the network error
    private static final int JSON_ERROR = 3003; // the json error
    /**
     * -3 is reported when anything in handleResponse throws, for example when the body is not
     * valid JSON.
     */
    private static final int OTHER_ERROR = -3; // the unknow error

    private static final String NETWORK_ERROR_MSG = "无可用网络";
    private static final String JSON_ERROR_MSG = "服务端异常";

    private DisposeDataListener mListener;
    private Class<T> mClass;
    private Handler mDeliveryHandler;

    /**
     * Passing a null mClass makes a successful response reach the listener as the raw body string.
     */
    public ProxyRequest(DisposeDataListener mListener, Class<T> mClass) {
        this.mListener = mListener;
        this.mClass = mClass;
        this.mDeliveryHandler = MainHandler.getInstance();
    }

    /**
     *
     * @return 供宿主发起请求时使用的回调
     */
    public QuaririaRequestCallback getCallback(){
        return callback;
    }

    /**
     * This field is initialized before the constructor body runs. That causes no problem because
     * the anonymous class reads mListener and mDeliveryHandler only when the host calls it.
     */
    private QuaririaRequestCallback callback =new QuaririaRequestCallback() {
        @Override
        public void onError(Exception error) {
            // Host errors become code 4000. The message comes from the exception, or is the
            // generic text when the error is null.
            mDeliveryHandler.post(new UIRunnable("",error) {
                @Override
                public void run() {
                    mListener.onFailure(new OkHttpException(NETWORK_ERROR, getErrorMsg()));
                }
            });
        }

        @Override
        public void onSuccess(Map<String,String> headers, String responseContent) {

            String authorization="";
            // Headers may be null, and authorization then stays "" so nothing is saved. The lookup
            // uses the exact key "Authorization".
            if (headers != null){
                authorization = headers.get("Authorization");
            }

            // 保存服务端返回的Authorization
            if (!TextUtils.isEmpty(authorization)) {
                AccountCache.getInstance().refresh(InitConfigCache.getInstance().getAppContext())
                        .setSdkLoginToken(authorization)
                        .onSave(InitConfigCache.getInstance().getAppContext());
            }

            /**
             * here to notice!!!, there is the child thread!!
             */
            mDeliveryHandler.post(new UIRunnable(responseContent, null) {
                @Override
                public void run() {
                    // Parsing runs inside the posted task, so listener callbacks happen on the
                    // handler's thread and not on the host's calling thread.
                    handleResponse(getData());
                }
            });
        }
    };

    @SuppressWarnings("unchecked")
    private void handleResponse(String responseContent) {

        Object responseObj = null;

        // An empty or null body is reported as a network error (4000) before any parsing.
        if (TextUtils.isEmpty(responseContent)) {
            mListener.onFailure(new OkHttpException(NETWORK_ERROR, NETWORK_ERROR_MSG));
            return;
        }
        LogUtils.v(this,"handleResponse()" + " responseContent:" + responseContent);

        try {
            JSONObject result = new JSONObject(responseContent);

            if (result.has(RESULT_CODE)) {
                int resultCode = result.getInt(RESULT_CODE);
                if (resultCode == RESULT_CODE_VALUE) {
                    // With no target class, the raw body string is delivered and mapping is
                    // skipped.
                    if (mClass == null) {
                        mListener.onSuccess(responseContent);
                        return;
                    }
                    Gson gson = new Gson();
                    responseObj = gson.fromJson(responseContent, mClass);
                    // fromJson can return null, and that case is reported as a 3003 server error.
                    if (null != responseObj) {
                        mListener.onSuccess(responseObj);
                    } else {
                        mListener.onFailure(new OkHttpException(JSON_ERROR, JSON_ERROR_MSG));
                    }
                } else {
                    // With a nonzero code, the server's code and "msg" go to the listener. A
                    // missing "msg" makes getString throw, and the catch reports -3 instead.
                    mListener.onFailure(new OkHttpException(result.getInt(RESULT_CODE), result.getString(ERROR_MSG)));
                }

            } else {
                // A body without "code" is a 3003 server error, even if it is valid JSON.
                mListener.onFailure(new OkHttpException(JSON_ERROR, JSON_ERROR_MSG));
            }
        } catch (Exception e) {
            // Here exceptions produce -3, whereas CommonJsonCallback uses 3003 for the same cases.
            mListener.onFailure(new OkHttpException(OTHER_ERROR, e.getMessage()));
            LogUtils.e(this,e);
        }
    }

    /**
     * A base task whose run does nothing. The anonymous subclasses in the callback override run
     * and read the body or exception through the getters.
     */
    private class UIRunnable implements Runnable {
        private String data;
        private Exception exception;

        UIRunnable(String data, Exception exception) {
            this.data = data;
            this.exception = exception;
        }

        public String getData(){
            return data;
        }

        public String getErrorMsg(){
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
}
