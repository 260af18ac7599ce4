/*
 * Turns a failed request's Throwable into the text shown to the user. HTTP status errors are
 * mapped by range, and timeouts and unreachable hosts share one network message. Four business
 * codes become an empty string, and anything else keeps its own message. The codes are
 * package-visible so ViewModelObserver can switch on the same values.
 */
package com.quariria.fundrive.api;

import com.quariria.library.network.exception.ApiException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ErrorMessages {

    static final int API_FAIL_CODE_CAR_EXIST = 2001;
    static final int API_FAIL_SHARE_PH_REPEAT = 2004;
    static final int API_FAIL_SHARE_ID_REPEAT = 2007;
    //车架号存在
    static final int API_FAIL_VIN_EXIST = 2013;
    //车架号不存在
    static final int API_FAIL_VIN_NOT_EXIST = 2014;

    /**
     * The result is null when the throwable has no message and matches none of the branches.
     */
    public static String getErrorMessage(Throwable throwable) {
        String errorMessage = throwable.getMessage();
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            errorMessage = getHttpErrorMessage(httpException.code());
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            errorMessage = "网络出错，请稍后重试";
        } else if (isIgnorableApiError(throwable)) {
            errorMessage = "";
        }
        return errorMessage;
    }

    /**
     * True only for an ApiException whose code is 2001, 2007, 2013 or 2014. Code 2004 is not
     * listed, so it keeps the server's message.
     */
    private static boolean isIgnorableApiError(Throwable throwable) {
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;
            switch (apiException.getErrorCode()) {
                case API_FAIL_CODE_CAR_EXIST:
                case API_FAIL_SHARE_ID_REPEAT:
                case API_FAIL_VIN_EXIST:
                case API_FAIL_VIN_NOT_EXIST:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Example: 404 gives the path message, 503 gives the server message, and 302 stays empty.
     */
    private static String getHttpErrorMessage(int code) {
        String errorMessage = "";
        if (code >= 400 && code < 500) {
            errorMessage = "请求路径错误";
        } else if (code >= 500) {
            errorMessage = "服务器异常，请稍后重试";
        }
        return errorMessage;
    }
}
