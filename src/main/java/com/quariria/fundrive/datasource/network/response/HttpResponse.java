package com.quariria.fundrive.datasource.network.response;

/**
 * The backend's envelope {code, msg, data}. Code 0 is success; any other code is an error whose
 * text is in msg, which CheckErrorCodeFunction turns into an ApiException.
 */
public class HttpResponse<T> {

    public static final int SUCCEED_CODE = 0;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSucceed() {
        return code == SUCCEED_CODE;
    }
}
