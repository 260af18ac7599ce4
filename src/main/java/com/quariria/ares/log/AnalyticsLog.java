package com.quariria.ares.log;

import android.util.Log;

import com.quariria.ares.config.LogConfig;

/**
 * Logging of the analytics library; prints only while LogConfig's switch is on.
 */
public final class AnalyticsLog {

    private AnalyticsLog() {
    }

    public static void info(String tag, String msg) {
        if (LogConfig.isLogEnabled()) {
            Log.i(tag, msg);
        }
    }
}
