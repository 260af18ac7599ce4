package com.quariria.key.exception;

import android.support.annotation.NonNull;

import com.quariria.key.compat.stone.business.error.VckException;
import com.quariria.key.config.constants.QuaririaErrorCode;

/**
 * SDK 异常, 携带错误码与错误信息
 */
public class QuaririaException extends Exception {

    /**
     * 错误码, 0 表示成功
     */
    public int errorCode;

    /**
     * 错误信息
     */
    public String errorMsg;

    public QuaririaException() {
    }

    /**
     * The message is looked up from the code via QuaririaErrorCode.
     */
    public QuaririaException(int errorCode) {
        this(errorCode, QuaririaErrorCode.getErrorCodeDes(errorCode));
    }

    public QuaririaException(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * A message without a code counts as 9999 (other error).
     */
    public QuaririaException(String errorMsg) {
        this(9999, errorMsg);
    }

    /**
     * Receive-side BLE failure: its code and description are taken over unchanged.
     */
    public QuaririaException(@NonNull com.quariria.key.components.dependence.exception.BleException exception) {
        this(exception.getCode(), exception.getDescription());
    }

    /**
     * Write-side BLE failure: its code and description are taken over unchanged.
     */
    public QuaririaException(@NonNull com.quariria.key.components.dependence.exception2.BleException exception) {
        this(exception.getCode(), exception.getDescription());
    }

    /**
     * Copies code and message, e.g. from a VckException.
     */
    public QuaririaException(@NonNull QuaririaException exception) {
        this(exception.getErrorCode(), exception.getErrorMsg());
    }

    public static QuaririaException get(int errorCode, String errorMsg) {
        return new QuaririaException(errorCode, errorMsg);
    }

    /**
     * Copies code and message into the compat exception type.
     */
    public VckException toVckException() {
        return new VckException(errorCode, errorMsg);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @NonNull
    @Override
    public String toString() {
        return "QuaririaException{" +
                "errorCode = " + errorCode +
                ", errorMsg = '" + errorMsg + '\'' +
                '}';
    }
}
