package com.quariria.key.util;

import android.content.Context;
import android.os.BatteryManager;

/**
 * 系统信息工具
 */
public final class SystemUtil {

    private SystemUtil() {
    }

    /**
     * The phone's battery level in percent from BatteryManager; -1 without a context or a battery
     * service.
     */
    public static int getBatteryCapacity(Context context) {
        if (context == null) {
            return -1;
        }
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (manager == null) {
            return -1;
        }
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
