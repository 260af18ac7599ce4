/*
 * Both constructors implicitly call the no-argument TaException constructor, so the code stays
 * 9800.
 */
package com.quariria.security.keystore.error;

/**
 * 安全环境处于未准备好状态时抛出
 */
public final class TaNotReadyException extends TaException {
    public TaNotReadyException() {
    }

    public TaNotReadyException(byte marker) {
    }
}
