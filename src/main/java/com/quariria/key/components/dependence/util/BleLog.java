/*
 * Sends BLE log messages to a logging class that is looked up by name through reflection, with the
 * tag prefixed by "DKBle_". If the lookup or the call fails, it falls back to an android.util.Log
 * error entry. All output can be switched off through the enabled flag, which starts as true.
 */
package com.quariria.key.components.dependence.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public final class BleLog {
    private static String tag = "FastBle";
    private static boolean enabled = true;

    public static void logError(String message) {
        if (enabled && message != null) {
            printLog(Log.ERROR, tag, message);
        }
    }

    public static void logWarn(String message) {
        // Unlike the other two methods, this one lets a null message through; printLog turns it
        // into an empty string.
        if (enabled) {
            printLog(Log.WARN, tag, message);
        }
    }

    public static void logInfo(String message) {
        if (enabled && message != null) {
            printLog(Log.INFO, tag, message);
        }
    }

    // Forwards to LogUtils via reflection; falls back to android.util.Log if that fails
    private static void printLog(int type, String tag, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("DKBle_").append(tag);
        tag = sb.toString();
        message = TextUtils.isEmpty(message) ? "" : message;
        String methodName;
        switch (type) {
            case Log.ERROR:
                methodName="e";
                break;
            case Log.INFO:
                methodName="i";
                break;
            // WARN has no case of its own, so warnings go to the "d" method.
            default:
                methodName="d";
                break;
        }
        try {
            Class<?> logUtilsClz = Class.forName("com.quariria.key.components.implementation.log.LogUtils");
            Method method = logUtilsClz.getDeclaredMethod(methodName, Object.class, String.class);
            method.setAccessible(true);
            // Passes the Class object as the receiver, which invoke ignores only for static
            // methods, so the target must be a static (Object, String) method.
            method.invoke(logUtilsClz, tag, message);
        } catch (Exception e) {
            Log.e(tag, "Exception throw in BleLog :" + e.toString());
        }
    }
}
