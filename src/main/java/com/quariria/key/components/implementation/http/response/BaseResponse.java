package com.quariria.key.components.implementation.http.response;

/**
 * Envelope of every SDK server answer: {"code":0,"msg":"","data":{...}}. Only code 0 reaches a
 * listener's onSuccess.
 */
public class BaseResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
