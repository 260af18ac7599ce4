package com.quariria.common.time;

import java.util.Calendar;

/**
 * Time helpers.
 */
public class TimeUtils {

    /**
     * Epoch milliseconds of now moved by the given number of months (negative = in the past), so
     * getTimestamp(-12) and getTimestamp(0) bound the last year.
     */
    public static long getTimestamp(int monthOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, monthOffset);
        return calendar.getTimeInMillis();
    }
}
