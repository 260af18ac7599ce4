/*
 * Holds the int constants 1 to 7 that QuaririaParkInWarning carries, one per part of the car still
 * open, unlocked or powered when parking in ends.
 */
package com.quariria.key.park.business.exception;

/**
 * 泊入完成时的车辆告警码
 */
public final class QuaririaParkInWarningCode {
    /**
     * 车辆未熄火
     */
    public static final int QUARIRIA_PARK_IN_WARNING_POWER_NOT_OFF = 1;
    /**
     * 车门未关
     */
    public static final int QUARIRIA_PARK_IN_WARNING_DOOR_UNCLOSED = 2;
    /**
     * 后备箱未关
     */
    public static final int QUARIRIA_PARK_IN_WARNING_TRUNK_UNLOCK = 3;
    /**
     * 引擎盖未关
     */
    public static final int QUARIRIA_PARK_IN_WARNING_HOOD_UNCLOSED = 4;
    /**
     * 车门未锁
     */
    public static final int QUARIRIA_PARK_IN_WARNING_DOOR_UNLOCK = 5;
    /**
     * 车窗未关
     */
    public static final int QUARIRIA_PARK_IN_WARNING_WINDOW_UNCLOSED = 6;
    /**
     * 天窗未关
     */
    public static final int QUARIRIA_PARK_IN_WARNING_SUNROOF_UNCLOSED = 7;

    /**
     * The private constructor keeps the class a pure constant holder.
     */
    private QuaririaParkInWarningCode() {
    }
}
