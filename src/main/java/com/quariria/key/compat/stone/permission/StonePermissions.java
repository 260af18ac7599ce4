package com.quariria.key.compat.stone.permission;

import android.Manifest;

/**
 * Permissions the SDK needs, in the order InitBusiness maps them to error codes: [0] and [1]
 * location (1011), [2] phone state (1012), [3] Bluetooth (1013), [4] Bluetooth admin (1014).
 */
public final class StonePermissions {

    public static final String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN
    };

    private StonePermissions() {
    }
}
