package com.quariria.key.multi.business;

import java.io.Serializable;

/**
 * One connection timing, broadcast with KEY_SEND_TIME_ACTION in the extra "use_time". code tells
 * the phase (1 scan, 2 Bluetooth connect, 5 whole connect, 8 broadcast), time is in milliseconds.
 */
public class StatisticsTimeModel implements Serializable {
    public static final String KEY_SEND_TIME_ACTION = "com.quariria.key.action.SEND_TIME";

    private final int code;
    private final long time;

    public StatisticsTimeModel(int code, long time) {
        this.code = code;
        this.time = time;
    }

    public int getCode() {
        return code;
    }

    public long getTime() {
        return time;
    }
}
