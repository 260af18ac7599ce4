package com.quariria.ares.core;

public final class AresConstants {
    /**
     * Version of the analytics library, sent with the native init payload.
     */
    public static final String ARES_VERSION = "1.0.0";

    private AresConstants() {
    }
}
