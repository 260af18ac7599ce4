/*
 * Checked exception that carries only a message, with no code or cause.
 */
package com.quariria.library.network.exception;

/**
 * server response 数据有错误的情况的信息
 */
public class InvalidDataException extends Exception {

    public InvalidDataException(String message) {
        super(message);
    }
}
