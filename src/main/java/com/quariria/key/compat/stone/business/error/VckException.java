/*
 * Deprecated exception carrying an integer error code and a message in fields inherited from
 * QuaririaException. It can be built from a BLE failure, from an explicit code and message, or
 * from a code alone.
 */
package com.quariria.key.compat.stone.business.error;

import android.support.annotation.NonNull;

import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.config.constants.QuaririaErrorCode;
import com.quariria.key.exception.QuaririaException;

/**
 * 异常类
 *
 */
@Deprecated
public class VckException extends QuaririaException {

    public VckException(@NonNull BleException exception) {
        // Every BLE failure maps to the single code 5110, and the BleException's description
        // becomes the message.
        setErrorCode(5110);
        setErrorMsg(exception.getDescription());
    }

    public VckException(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * The message is looked up from the code via QuaririaErrorCode.
     */
    public VckException(int errorCode) {
        this.errorCode = errorCode;
        // An unknown code gets whatever getErrorCodeDes returns for it.
        errorMsg = QuaririaErrorCode.getErrorCodeDes(errorCode);
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }


    @NonNull
    @Override
    public String toString() {
        // Builds the text from both fields, so an exception built from code 5110 prints that code
        // and its BLE description.
        return "VckException{" +
                "errorCode = " + errorCode +
                ", errorMsg = '" + errorMsg +
                '}';
    }
}
