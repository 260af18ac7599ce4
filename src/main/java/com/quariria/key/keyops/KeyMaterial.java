package com.quariria.key.keyops;

/**
 * Holds the auth data, session key and MAC key that are stored together through
 * {@link KeyOperations#storeDigitalKey(byte[], KeyMaterial)}.
 *
 * <p>Use {@link #hasAllKeys()} to check that all three are present and non-empty.
 */
public final class KeyMaterial {
    /**
     * The setters keep the passed array reference without copying, so later changes to the
     * caller's array show through the getters.
     */
    private byte[] sessionKey;
    private byte[] macKey;
    private byte[] authData;

    public final void setAuthData(byte[] authData) {
        this.authData = authData;
    }

    /**
     * Null and zero-length arrays both count as absent. GemaltoKeyOperations.storeDigitalKey
     * rejects material for which this returns false.
     */
    public final boolean hasAllKeys() {
        return authData != null && authData.length > 0
                && sessionKey != null && sessionKey.length > 0
                && macKey != null && macKey.length > 0;
    }

    public final byte[] getAuthData() {
        return authData;
    }

    public final void setMacKey(byte[] macKey) {
        this.macKey = macKey;
    }

    public final byte[] getSessionKey() {
        return sessionKey;
    }

    public final byte[] getMacKey() {
        return macKey;
    }

    public final void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }
}
