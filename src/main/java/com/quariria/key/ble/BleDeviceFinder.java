/*
 * Looks up the BluetoothDevice for a vehicle by VIN and MAC through DeviceMatcher. It searches
 * devices with an active GATT connection first and only otherwise the adapter's bonded devices. It
 * also reports a scan result's bond state as its connection state.
 */
package com.quariria.key.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.quariria.key.components.dependence.scan.ScanResult2;

import java.util.List;
import java.util.Set;
import com.quariria.key.utils.ble.DeviceMatcher;

/**
 * 蓝牙设备查找器
 */
final class BleDeviceFinder {

    /**
     * 扫描到的蓝牙是否已有连接
     */
    static boolean isDeviceConnected(ScanResult2 scanResult) {
        // Answered from bond state, not from a live link.
        return scanResult.isBonded();
    }

    /**
     * 找到设备
     */
    static BluetoothDevice findDevice(Context context, String vin, String mac) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return null;
        }
        // If any GATT device is connected, bonded devices are not searched even when none of the
        // connected ones matches.
        List<BluetoothDevice> bluetoothDeviceList = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT); // 连接的蓝牙列表
        if (bluetoothDeviceList != null && bluetoothDeviceList.size() > 0) {
            for (BluetoothDevice bleDevice : bluetoothDeviceList) { // 遍历与app已连接
                if (DeviceMatcher.isMatch(vin, mac, bleDevice)) {
                    return bleDevice;
                }
            }
        } else {
            //根据系统已配对设备查找
            Set<BluetoothDevice> bluetoothDeviceSet = bluetoothManager.getAdapter().getBondedDevices();
            if (bluetoothDeviceSet != null && bluetoothDeviceSet.size() != 0) {
                for (BluetoothDevice bleDevice : bluetoothDeviceSet) {
                    // 遍历系统已配对的设备
                    if (DeviceMatcher.isMatch(vin, mac, bleDevice)) {
                        return bleDevice;
                    }
                }
            }
        }
        // Null when the Bluetooth service is missing or no device matches.
        return null;
    }
}
