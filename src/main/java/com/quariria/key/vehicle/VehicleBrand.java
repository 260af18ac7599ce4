/*
 * Vehicle makers that CalibrateLogTask.getVehicleBrand picks by app id, with GAC as its fallback.
 */
package com.quariria.key.vehicle;

/**
 * Description:厂商信息
 */
public enum VehicleBrand {
    GAC,
    GAC_AFTER,
    FAW,
    CHERY,
    ZOTYE,
    ENOVATE
}
