/*
 * Maps the current vehicle brand to the profile bit positions that updateSettings checks for
 * analytics; any brand not listed yields -1, which readBit treats as out of range, so no event is
 * posted.
 */
package com.quariria.key.business.personalization;

import com.quariria.key.vehicle.CalibrateLogTask;

public final class SettingIndexes {
    public static int getFirstSettingIndex() {
        switch (CalibrateLogTask.getVehicleBrand()) {
            // For this brand the first and second index are both 4, so updateSettings skips its
            // second check.
            case GAC_AFTER:
                return 4;
            case GAC:
            case FAW:
                return 3;
            default:
                return -1;
        }
    }

    public static int getSecondSettingIndex() {
        switch (CalibrateLogTask.getVehicleBrand()) {
            case GAC_AFTER:
            case GAC:
            case FAW:
                return 4;
            default:
                return -1;
        }
    }

    public static int getThirdSettingIndex() {
        switch (CalibrateLogTask.getVehicleBrand()) {
            case GAC_AFTER:
            case GAC:
            case FAW:
                return 5;
            default:
                return -1;
        }
    }
}
