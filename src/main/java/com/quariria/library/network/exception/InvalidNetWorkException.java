/*
 * Checked exception that carries only a message, with no code or cause.
 */
package com.quariria.library.network.exception;

/**
 * 网络出现异常的信息
 */
public class InvalidNetWorkException extends Exception {

    public InvalidNetWorkException(String message) {
        super(message);
    }
}
