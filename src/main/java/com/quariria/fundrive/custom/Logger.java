package com.quariria.fundrive.custom;

import android.util.Log;

/**
 * The app's log calls, written to the Android log. A tag may be a String, a Class (its simple
 * name is used) or the calling object (its class's simple name).
 */
public class Logger {

    private Logger() {
    }

    public static void info(Object tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void debug(Object tag, String msg) {
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void error(Object tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    /**
     * Messages worth keeping for a later log share; the log files (mars xlog) do not ship, so
     * they go to the Android log at warning level.
     */
    public static void logToFile(Object tag, String msg) {
        Log.w(tagOf(tag), String.valueOf(msg));
    }

    /** Logs the arguments joined by spaces and returns the joined text. */
    public static String joinArgs(String... args) {
        String joined = android.text.TextUtils.join(" ", args);
        Log.i("Logger", joined);
        return joined;
    }

    private static String tagOf(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return tag == null ? "Logger" : tag.getClass().getSimpleName();
    }
}
