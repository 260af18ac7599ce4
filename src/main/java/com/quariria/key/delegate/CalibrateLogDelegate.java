/*
 * Process-wide holder for the callback that receives calibration log bytes, with a no-op fallback
 * so getCallback never returns null.
 */
package com.quariria.key.delegate;

import com.quariria.key.callback.QuaririaCalibrateLogCallback;

public final class CalibrateLogDelegate {
    private QuaririaCalibrateLogCallback defaultCallback = new QuaririaCalibrateLogCallback() {
        @Override
        public void onCalibrateLogReceived(byte[] bytes) {
        }
    };

    private QuaririaCalibrateLogCallback callback;

    public static CalibrateLogDelegate getInstance() {
        return CalibrateLogDelegate.Holder.INSTANCE;
    }


    public final QuaririaCalibrateLogCallback getCallback() {
        if (callback == null) {
            return defaultCallback;
        }
        return callback;
    }
    
    /**
     * Returns 1 and keeps the current callback when given null, and returns 0 after storing; there
     * is no way back to the default.
     */
    final public int setCallback(QuaririaCalibrateLogCallback callback) {
        if (callback == null) {
            return 1;
        }
        this.callback = callback;
        return 0;
    }

    /**
     * The JVM initializes Holder once, on the first getInstance call, so the instance is created
     * lazily without locking.
     */
    static final class Holder {
        private static final CalibrateLogDelegate INSTANCE = new CalibrateLogDelegate();

        Holder() {
        }
    }
}
