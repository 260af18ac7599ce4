package com.quariria.key.components.dependence.vehicle;

import com.quariria.ares.AnalyticsOps;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.components.dependence.analytics2.CollectStrategy;

/**
 * Samples vehicle status strings and reports every Nth one through AnalyticsOps while collection
 * is enabled.
 */
public final class VehicleStatusReporter {

    private static long eventIndex = 0;

    /**
     * 按采集策略设定的步长抽样上报车辆状态
     */
    private static boolean shouldReport() {
        if (eventIndex >= Long.MAX_VALUE) {
            eventIndex = 0;
        }
        long nextIndex = eventIndex + 1;
        eventIndex = nextIndex;
        // With a step of 3, calls number 3, 6 and 9 return true; reaching Long.MAX_VALUE first
        // restarts the count at 0.
        return nextIndex % CollectStrategy.getInstance().getVehicleStatusStep() == 0;
    }

    public static void reportStatus(String vehicleStatus) {
        // The short-circuit keeps the counter unchanged while collection is disabled.
        if (CollectStrategy.getInstance().isVehicleStatusEnabled() && shouldReport()) {
            AnalyticsValue value = new AnalyticsValue();
            AnalyticsOps.addVehicleStatusEvent("001010002", value.put("index", Long.valueOf(eventIndex)).put("vehicle_status", vehicleStatus));
        }
    }
}
