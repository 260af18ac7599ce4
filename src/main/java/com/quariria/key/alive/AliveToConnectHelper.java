/*
 * Decides whether a keep-alive wake-up should start an automatic vehicle connection, and lets a
 * widget drop one, both keyed by VIN through the connector that VehicleConnectManager returns for
 * that VIN. Each entry point stops early when the VIN is empty or InitBusiness reports it is not
 * initialized.
 */
package com.quariria.key.alive;

import android.content.Context;
import android.text.TextUtils;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * 保活服务唤醒时的车辆连接与断开
 * <p>
 * 需全局已安全初始化
 */

public class AliveToConnectHelper {

    private static final String TAG = "AliveToConnectHelper";

    public static boolean tryToConnect(Context aliveContext, String vin) {
        LogUtils.d(TAG, "保活服务唤醒的自动连接 " + vin);

        if (TextUtils.isEmpty(vin)) {
            return false;
        }
        if (!com.quariria.key.business.InitBusiness.isInitialized()) {
            LogUtils.d(TAG, "未安全初始化，保活服务唤醒的行为不连接");
            return false;
        }
        // The stored vehicle property must exist before connection state is even checked, so
        // missing data returns false rather than touching the connector further.
        QuaririaVehicleProperty vehicle = VehicleConnectManager.getInstance().get(vin).getVehicleProperty();
        if (vehicle == null) {
            LogUtils.d(TAG, "数据不完成，保活服务唤醒的行为不连接");
            return false;
        }
        // An existing connection counts as success: the method returns true without starting
        // another attempt.
        if (VehicleConnectManager.getInstance().get(vin).isConnected()) {
            LogUtils.d(TAG, "车辆已经连接，保活服务唤醒的行为不连接");
            return true;
        }
        // Compared ignoring case, so "abc" matches a stored "ABC"; any other stored VIN returns
        // false and nothing is started.
        if (!vin.equalsIgnoreCase(vehicle.getVin())) {
            return false;
        }
        LogUtils.d(TAG, "保活服务唤醒的连接正在进行...");
        // True here means the auto-connect was requested, not that the link is already up.
        VehicleConnectManager.getInstance().get(vin).autoConnectVehicle(vehicle);
        return true;
    }

    /**
     * widget主动断开车辆
     */
    public static void tryToDisConnect(Context context, String vin) {
        LogUtils.d(TAG, "widget尝试主动断开车辆");
        if (TextUtils.isEmpty(vin)) {
            LogUtils.d(TAG, "vin is null，widget尝试主动断开车辆失败");
            return;
        }
        if (!com.quariria.key.business.InitBusiness.isInitialized()) {
            LogUtils.d(TAG, "未安全初始化，widget尝试主动断开车辆失败");
            return;
        }
        VehicleConnector connector = VehicleConnectManager.getInstance().get(vin);
        connector.disconnectVehicle(vin);
    }
}
