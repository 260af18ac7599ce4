/*
 * Static relay that passes info messages to the listener FawCarApp sets; messages are dropped
 * while it is null.
 */
package com.quariria.fundrive;

import com.quariria.key.config.log.QuaririaLogListener;

public class LogDispatcher {
    public static QuaririaLogListener listener;

    public static void logInfo(String TAG, String msg) {
        if (listener != null) {
            listener.i(TAG, msg);
        }
    }

}
