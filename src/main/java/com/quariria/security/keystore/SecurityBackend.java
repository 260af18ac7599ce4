/*
 * Declares the backend contract behind the client: a readiness check, alias-keyed encrypt, decrypt
 * and verify calls that may throw TaNotReadyException, a status report, and a setter for the
 * install callback.
 */
package com.quariria.security.keystore;

import com.quariria.security.TaInfo;
import com.quariria.security.keystore.callback.TaCallback;
import com.quariria.security.keystore.error.TaNotReadyException;

/**
 *  SecurityTaClient 的后台的抽象
 */
public interface SecurityBackend {
    /**
     *  是否准备好，即可用
     * @return 是否准备好
     */
    boolean isReady();

    byte[] encrypt(String alias, byte[] data, byte[] aad) throws TaNotReadyException;

    TaInfo getReport();

    boolean verify(String alias, byte[] signature) throws TaNotReadyException;

    byte[] decrypt(String alias, byte[] content, byte[] aad) throws TaNotReadyException;

    void setCallback(TaCallback callback);
}
