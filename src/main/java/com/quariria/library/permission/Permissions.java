/*
 * Named Android manifest permission strings and ready-made groups of them to pass to
 * PermissionManager requests.
 */
package com.quariria.library.permission;

import android.Manifest;

public class Permissions {
    public static String NETWORK = Manifest.permission.ACCESS_NETWORK_STATE;
    public static String CAMERA = Manifest.permission.CAMERA;
    public static String BLUETOOTH = Manifest.permission.BLUETOOTH;
    public static String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static String COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static String CONTACTS = Manifest.permission.READ_CONTACTS;

    /**
     * Each getter builds a new array on every call, so a caller can change the returned array
     * without affecting any other caller.
     */
    public static String[] getCamera() {
        return new String[]{CAMERA};
    }

    public static String[] getLocation() {
        // Location asks for coarse and fine access together.
        return new String[]{COARSE_LOCATION, FINE_LOCATION};
    }

    public static String[] getStorage() {
        return new String[]{WRITE_EXTERNAL_STORAGE};
    }

    public static String[] getContacts() {
        return new String[]{CONTACTS};
    }

    public static String[] getBasePermission() {
        // The base group has four entries: phone state, storage and both location permissions.
        return new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, COARSE_LOCATION, FINE_LOCATION};
    }


}
