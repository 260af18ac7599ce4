/*
 * Holds five string fields of a digital key (vin, key version, token, session id and serial
 * number) as plain get/set pairs. StubKeyOperations.newDigitalKeyInfo hands out fresh instances.
 */
package com.quariria.key.keyops;

/** Mutable carrier for key-related string fields, created by
 *  {@code KeyOperations.newDigitalKeyInfo}. */
public final class DigitalKeyInfo {

    /**
     * Every field stays null until its setter runs, and no setter checks its argument, so null or
     * empty strings are stored as given.
     */
    private String vin;
    private String keyVersion;
    private String token;
    private String sessionId;
    private String serialNumber;

    public final String getVin() {
        return vin;
    }

    public final void setToken(String token) {
        this.token = token;
    }
    public final String getSerialNumber() {
        return serialNumber;
    }
    public final void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    public final void setVin(String vin) {
        this.vin = vin;
    }

    public final void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }
    public final String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public final String getToken() {
        return token;
    }
    public final String getKeyVersion() {
        return keyVersion;
    }
}
