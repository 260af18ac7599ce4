package com.gemalto.virtualkey.api.virtualkey;

import android.content.Context;

import com.quariria.stubs.tee.GtoTee;

/**
 * Stand-in for the Gemalto virtual-key TA API of the GTO TEE agent (not served). Each call answers
 * a hex string: an 8-hex status word ("00000000" = success) followed by the payload. The work is
 * done by the software TEE of {@link GtoTee}.
 */
public final class Virtualkey {

    private static Virtualkey instance;

    private final GtoTee tee;
    private byte logLevel;

    private Virtualkey(GtoTee tee) {
        this.tee = tee;
    }

    public static synchronized Virtualkey getInstance(Context context) {
        if (instance == null) {
            instance = new Virtualkey(GtoTee.get(context));
        }
        return instance;
    }

    public void setLogLevel(byte level) {
        this.logLevel = level;
    }

    /** selector 1 stores the key material of keyId, 2 deletes it. */
    public String ManageVCK(byte selector, byte[] keyId, byte[] authData, byte[] sessionKey, byte[] macKey) {
        return tee.manageKey(selector, keyId, authData, sessionKey, macKey);
    }

    /** One TA operation on the key of keyId (see GtoTee for the operation codes). */
    public String Operation(byte operation, byte[] keyId, byte[] data) {
        return tee.operate(operation, keyId, data);
    }
}
