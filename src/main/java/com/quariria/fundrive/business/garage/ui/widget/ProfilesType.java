/*
 * Holds the integer codes for strategy types 0 to 8. It also builds per-vehicle key strings by
 * appending a VIN to a fixed prefix.
 */
package com.quariria.fundrive.business.garage.ui.widget;

public class ProfilesType {

    /**
     * Prefixes for the per-VIN keys built by the methods below.
     */
    public static final String ONE_CLICK_CLOSE_WINDOW_KEY = "oneClickCloseWindowKey";
    public static final String AUTO_CLOSE_WINDOW_KEY = "autoCloseWindowKey";
    public static final String AUTO_CLOSE_SCUTTLE_KEY = "autoCloseScuttleKey";

    /**
     * 策略类型 0 速锁
     */
    public final static int TYPE_SPEED_LOCK = 0;

    /**
     * 策略类型 1 熄火解锁
     */
    public final static int TYPE_FLAMEOUT_UNLOCK = 1;

    /**
     * 策略类型 2 开门闪灯
     */
    public final static int TYPE_OPENDOOR_FLASH = 2;

    /**
     * 策略类型 3 开门解锁
     */
    public final static int TYPE_DRIVEN_UNLOCK = 3;

    /**
     * 策略类型 4 落锁
     */
    public final static int TYPE_DRIVEN_LOCK = 4;

    /**
     * 策略类型 5 离车提醒
     */
    public final static int TYPE_LEAVE_WARNING = 5;

    /**
     * 策略类型 6 离车摇窗
     */
    public final static int TYPE_AUTO_CLOSE_WINDOW = 6;

    /**
     * 策略类型 7 离车关天窗
     */
    public final static int TYPE_AUTO_CLOSE_SCUTTLE = 7;

    /**
     * 策略类型 8 一键关窗
     */
    public final static int TYPE_ONE_CLICK_CLOSE_WINDOW = 8;

    /**
     * Plain concatenation: "VIN1" gives "oneClickCloseWindowKeyVIN1", so each vehicle gets its own
     * key. A null vin gives the prefix followed by "null".
     */
    public static String getOneClickCloseWindowKey(String vin) {
        return ONE_CLICK_CLOSE_WINDOW_KEY + vin;
    }

    public static String getAutoCloseWindowKey(String vin) {
        return AUTO_CLOSE_WINDOW_KEY + vin;
    }

    public static String getAutoCloseScuttleKey(String vin) {
        return AUTO_CLOSE_SCUTTLE_KEY + vin;
    }
}
