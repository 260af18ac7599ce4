package com.quariria.ares.natives;

/**
 * Switch of the native analytics layer; lives in the native library (see AresNative).
 */
public final class NativeSettings {

    static {
        System.loadLibrary("ares");
    }

    private NativeSettings() {
    }

    public static native void setEnabled(boolean enabled);
}
