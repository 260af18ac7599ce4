package com.quariria.security.storage;

import android.content.Context;

import com.quariria.library.utils.DeviceUtil;

/**
 * The device id the engine and the TA report: the app's own device identity.
 */
public final class DeviceIdProvider {

    private DeviceIdProvider() {
    }

    /**
     * The context is not needed: DeviceUtil works on the application it was started with.
     */
    public static String getDeviceId(Context context) {
        return DeviceUtil.getDeviceId();
    }
}
