/*
 * Logs elapsed-time checkpoints through static methods that share one list of timestamps. start
 * clears the list and records the first time. lap logs the time since the last recorded stamp, and
 * lapAndTotal also logs the time since the first. Each call appends its own stamp, so the next lap
 * measures from it.
 */
package com.quariria.key.business.helper;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.DKString;

import java.util.ArrayList;

public final class  TimeLogger {
    private final static String TAG = "TimeLog";

    private static ArrayList<Long> timestamps = new ArrayList<>();

    public static void start(String title) {
        LogUtils.d(TAG, title);
        timestamps.clear();
        timestamps.add(System.currentTimeMillis());
    }

    public static void lap(String title) {
        long timeStamp = System.currentTimeMillis();
        // Without a prior start the list is empty and the base is 0, so the logged figure is the
        // full current time in milliseconds.
        long preTime = timestamps.size() == 0
                ? 0 : timestamps.get(timestamps.size() - 1);
        long elapsedTime = timeStamp - preTime;

        LogUtils.d(TAG, DKString.format(title + ", 上一阶段耗时时长:%d毫秒", elapsedTime));
        timestamps.add(timeStamp);
    }

    public static void lapAndTotal(String title) {
        long timeStamp = System.currentTimeMillis();

        long preTime = timestamps.size() == 0
                ? 0 : timestamps.get(timestamps.size() - 1);
        long elapsedTime = timeStamp - preTime;

        LogUtils.d(TAG, DKString.format(title + ", 上一阶段耗时时长:%d毫秒", elapsedTime));

        // The total is measured from the stamp recorded by start. For example, start at 1000 ms
        // and a call here at 1750 ms logs 750.
        long startTime = timestamps.size() == 0
                ? 0 : timestamps.get(0);
        long totalElapsedTime = timeStamp - startTime;
        LogUtils.d(TAG, DKString.format(title + ", 总时长:%d毫秒", totalElapsedTime));

        timestamps.add(timeStamp);
    }
}
