/*
 * Tears down per-VIN Bluetooth state for one vehicle. It resets its BleFactory and MTU setter
 * entries, disconnects its BLE connection, then cancels any pending bind on its activator.
 */
package com.quariria.key.ble;

import com.quariria.key.business.activate.ActivateComponent;
import com.quariria.key.business.activate.VehicleActivator;
import com.quariria.key.business.helper.VehicleConnectManager;
import com.quariria.key.ble.factory.BleFactory;
import com.quariria.key.ble.mtu.BleMtuSetterFactory;

/**
 * 蓝牙资源重置器
 */
final class BleResourceReleaser {

    /**
     * 断开连接
     * @param vin vin
     */
    static void release(String vin) {
        BleFactory.getInstance().get(vin).reset();
        BleMtuSetterFactory.getInstance().get(vin).reset();
        VehicleConnectManager.getInstance().get(vin).getBleConnectionManager().disconnect();
        ((VehicleActivator) ActivateComponent.getInstance().get(vin)).cancelPendingBind();
    }

}
