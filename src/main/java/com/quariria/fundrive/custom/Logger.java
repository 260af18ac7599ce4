package com.quariria.fundrive.custom;

import android.text.TextUtils;
import android.util.Log;

import com.quariria.fundrive.LogDispatcher;

/**
 * The app's log calls. A tag is a String, a Class (its simple name) or any object (its class
 * name). info/debug/error go to the Android log; logToFile also goes through LogDispatcher to the
 * SDK log listener that FawCarApp sets, which writes the log file.
 */
public class Logger {

    private static final String DEFAULT_TAG = "fundrive_app";

    public static void info(Object tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void debug(Object tag, String msg) {
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void error(Object tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    public static void logToFile(Object tag, String msg) {
        info(tag, msg);
        LogDispatcher.logInfo(tagOf(tag), String.valueOf(msg));
    }

    /**
     * Logs the arguments joined by spaces under the default tag and returns the joined text.
     */
    public static String joinArgs(String... args) {
        String joined = args == null ? "" : TextUtils.join(" ", args);
        Log.i(DEFAULT_TAG, joined);
        return joined;
    }

    private static String tagOf(Object tag) {
        if (tag == null) {
            return DEFAULT_TAG;
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        Class<?> clazz = tag instanceof Class ? (Class<?>) tag : tag.getClass();
        String name = clazz.getSimpleName();
        // anonymous classes have no simple name
        return name.isEmpty() ? clazz.getName() : name;
    }
}
