/*
 * As a Runnable, hands calibration log bytes to the callback held by CalibrateLogDelegate; a task
 * built without data does nothing when run. It also maps the account's app id to a VehicleBrand.
 */
package com.quariria.key.vehicle;

import com.quariria.key.cache.AccountCache;
import com.quariria.key.delegate.CalibrateLogDelegate;

/**
 * Description:校准数据设置分发
 */
public final class CalibrateLogTask implements Runnable {
    private byte[] logData;

    public CalibrateLogTask() {
    }

    public CalibrateLogTask(byte[] logData) {
        this.logData = logData;
    }

    private byte[] getLogData() {
        return logData;
    }

    /**
     * @return Description:根据appId获取厂商信息
     */
    public static VehicleBrand getVehicleBrand() {
        // A switch on a null String throws NullPointerException, so AccountCache must hold an app
        // id. Two ids map to CHERY, and any unlisted id falls through to GAC.
        switch (AccountCache.getInstance().getAppId()) {
            case "APP_ID_PLACEHOLDER_1": {
                return VehicleBrand.ZOTYE;
            }

            case "APP_ID_PLACEHOLDER_2": {
                return VehicleBrand.FAW;
            }

            case "APP_ID_PLACEHOLDER_3": {
                return VehicleBrand.CHERY;
            }

            case "APP_ID_PLACEHOLDER_4": {
                return VehicleBrand.CHERY;
            }

            case "APP_ID_PLACEHOLDER_5": {
                return VehicleBrand.ENOVATE;
            }

            case "APP_ID_PLACEHOLDER_6": {
                return VehicleBrand.GAC_AFTER;
            }

            default: {
                return VehicleBrand.GAC;
            }
        }
    }

    @Override
    public final void run() {
        // The no-argument constructor leaves the data null, so such a task exits here without
        // calling the callback.
        if (getLogData() == null) {
            return;
        }

        // The array is passed on as held, not copied.
        CalibrateLogDelegate.getInstance().getCallback().onCalibrateLogReceived(getLogData());
    }
}
