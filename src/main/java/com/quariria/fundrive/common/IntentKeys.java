/*
 * Holds the string keys that activities use to put and read extras when passing data to each
 * other, so that the sender and the receiver of each value agree on one name.
 */
package com.quariria.fundrive.common;

/**
 * Activity之间传递数据时的Key统一在这里进行管理
 */

public class IntentKeys {

    public static String carEntityKey = "KEY_CAR_ENTITY";

    public static String carVinKey = "KEY_CAR_VIN";
    public static String bleMacAddressKey = "KEY_BLE_MAC_ADDRESS";
    public static String carVenKey = "KEY_CAR_VEN";
    public static String licenseKey = "KEY_LICENSE";

    public static String loginMobileKey = "KEY_LOGIN_MOBILE";
    public static String smsTypeKey = "KEY_SMS_TYPE";

    public static String sharePermissionKey = "KEY_SHARE_PERMISSION";
    public static String permissionValueKey = "KEY_PERMISSION_VALUE";
}
