package com.quariria.key.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler on the main looper through which the SDK delivers its callbacks.
 */
public final class MainHandler extends Handler {

    private static volatile MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }
}
