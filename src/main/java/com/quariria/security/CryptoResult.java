/*
 * Operation outcome holding a status, data bytes and a message; isSuccess is true only when status
 * is 0.
 */
package com.quariria.security;

public class CryptoResult {
    public int status;
    public byte[] data;
    public String message;

    public final boolean isSuccess() {
        return status == 0 || status == 0;
    }
}
