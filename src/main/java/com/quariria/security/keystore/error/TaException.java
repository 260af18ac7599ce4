/*
 * Checked exception carrying an integer code, 9800 by default or -1 when built with the byte
 * constructor.
 */
package com.quariria.security.keystore.error;

/**
 * TA异常
 */
public class TaException extends Exception {
    private int code = 9800;

    public TaException() {
    }

    public final int getCode() {
        return code;
    }

    /**
     * 以错误码 -1 构造
     */
    public TaException(byte marker) {
        code = -1;
    }
}
