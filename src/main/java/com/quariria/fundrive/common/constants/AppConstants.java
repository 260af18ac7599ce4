package com.quariria.fundrive.common.constants;

/**
 * App-wide constants of the car screen. STATE_* are the car panel states CarMainFragment binds
 * (setBatteryLevel); CAR_STATE_* are the states the car layout compares its bound state with.
 * Values within each group are distinct, and no CAR_STATE_ is 0, so an unbound (null) state
 * matches none of them.
 */
public class AppConstants {

    public static final int STATE_IDLE = 0;
    public static final int STATE_ONLINE = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_INACTIVE = 3;
    public static final int STATE_DOWNLOAD_KEY = 4;
    public static final int STATE_KEY_LOCKED = 5;
    public static final int STATE_NOT_EFFECTIVE = 6;
    public static final int STATE_NETWORK_ERROR = 7;
    public static final int STATE_SECURE_INIT_FAILED = 8;
    public static final int STATE_PERMISSION_GRANTED = 9;
    public static final int STATE_RELOADING = 10;

    public static final int CAR_STATE_IDLE = 1;
    public static final int CAR_STATE_STATUS = 2;
    public static final int CAR_STATE_CONTROL = 3;
    public static final int CAR_STATE_HINT = 4;
    public static final int CAR_STATE_EXTRA_LAYOUT = 5;
    public static final int CAR_STATE_TOP_INFO = 6;

    /**
     * VIN of a list entry that stands for no real car; it is never connected nor stored.
     */
    public static final String PLACEHOLDER_VIN = "00000000000000000";
}
