/*
 * Filters repeated taps through one static timestamp that both checks read and update, so a call
 * to either one restarts the window for the other.
 */
package com.quariria.library.utils;

public class Avoid2Click {
    private static long lastClickTime = 0;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Gaps of zero or negative milliseconds count as a fresh click and reset the timestamp.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isLongFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 700) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
