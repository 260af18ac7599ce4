package com.quariria.ares.config;

import android.content.Context;

/**
 * Log switch of the analytics library, read by AnalyticsLog. Off until setLogEnabled(true).
 */
public final class LogConfig {
    private static volatile boolean logEnabled;

    private LogConfig() {
    }

    public static void setLogEnabled(Context context, boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
