/*
 * Chooses the calibration path for a vehicle from the configured BLE location type. Type 1 reports
 * success with no calibration, type 2 runs single-module calibration by vin, and any other value
 * runs multi-module preparation with the whole vehicle property.
 */
package com.quariria.key.business.calibrate;

import android.support.annotation.NonNull;

import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.calibrate.multi.MultiCalibrateHelper;
import com.quariria.key.business.calibrate.single.SingleCalibrator;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;

public class CalibrateDispatcher {

    /**
     * 处理标定逻辑
     *
     * @param vehicleProperty 车辆属性
     * @param callback        回调
     */
    public static void calibrate(@NonNull QuaririaVehicleProperty vehicleProperty, QuaririaCallback callback) {
        LogUtils.d(CalibrateDispatcher.class, "处理标定逻辑");
        String vin = vehicleProperty.getVin();
        if (SDKConfigManager.getBleLocationType() == 1) {
            LogUtils.d(CalibrateDispatcher.class, "无需定位功能,无需标定");
            callback.onSuccess();
            return;
        }
        // Each call creates a fresh calibrator, so no callback or state carries over from one call
        // to the next.
        if (SDKConfigManager.getBleLocationType() == 2) {
            //单模块标定
            new SingleCalibrator().calibrate(vin, callback);
        } else {
            //多模块标定
            new MultiCalibrateHelper().prepareMultiCalibration(vehicleProperty, callback);
        }
    }
}
