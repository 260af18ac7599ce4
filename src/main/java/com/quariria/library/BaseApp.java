package com.quariria.library;

import android.app.Application;

/**
 * Base of the app's Application. The instance is set at the start of onCreate, so subclasses may
 * use the library helpers (SaverOps, NetUtil, DeviceUtil...) right after super.onCreate().
 */
public class BaseApp extends Application {

    private static BaseApp instance;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
