package com.quariria.key.park.business.base;

import com.quariria.key.exception.QuaririaException;

import java.util.List;

/**
 * 泊车停止原因工具
 */
final class ParkStopHelper {

    /**
     * 自检时手机电量不足的错误码
     */
    private static final int CODE_LOW_BATTERY = 10012;

    private ParkStopHelper() {
    }

    /**
     * True when one of the stop reasons is the phone's low battery (10012).
     */
    static boolean isLowBattery(List<QuaririaException> exceptions) {
        if (exceptions == null) {
            return false;
        }
        for (QuaririaException exception : exceptions) {
            if (exception != null && exception.getErrorCode() == CODE_LOW_BATTERY) {
                return true;
            }
        }
        return false;
    }
}
