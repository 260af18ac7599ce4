package com.quariria.key.util;

import com.quariria.key.components.implementation.log.LogUtils;

/**
 * Short form of LogUtils for tag + any object.
 */
public final class DLog {

    private DLog() {
    }

    public static void d(Object tag, Object msg) {
        LogUtils.d(tag, String.valueOf(msg));
    }

    public static void e(Object tag, Object msg) {
        LogUtils.e(tag, String.valueOf(msg));
    }
}
