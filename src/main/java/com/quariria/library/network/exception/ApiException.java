/*
 * Checked exception that carries an integer error code with its message; the no-argument
 * constructor leaves the code at 0.
 */
package com.quariria.library.network.exception;

public class ApiException extends Exception {

    private int errorCode;

    public ApiException() {
        super();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ApiException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

}
