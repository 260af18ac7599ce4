/*
 * Holds two process-wide boolean switches in static fields, enabled starting true and forced
 * starting false, readable and writable through plain static getters and setters.
 */
package com.quariria.key.sdk;

/**
 * 开关类
 */
public final class FeatureFlags {

    private static boolean forced = false;

    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isForced() {
        return forced;
    }

    public static void setEnabled(boolean enabled) {
        FeatureFlags.enabled = enabled;
    }

    public static void setForced(boolean forced) {
        FeatureFlags.forced = forced;
    }

}
