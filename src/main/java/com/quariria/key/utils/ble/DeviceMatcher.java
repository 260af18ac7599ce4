/*
 * Decides whether a scanned Bluetooth device is the vehicle for a vin: first by comparing
 * addresses after both are normalised, then by handing the device name to DKTAHelper.matchBleName.
 * Without a device or a vin the answer is always false.
 */
package com.quariria.key.utils.ble;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;

import java.util.Locale;

/**
 * 判断蓝牙设备是否为目标车辆：设备地址等于指定的 MAC (未指定时取钥匙中的 MAC)，
 * 或设备名称与钥匙中的蓝牙名称相同
 */
public final class DeviceMatcher {

    private DeviceMatcher() {
    }

    /**
     * @param vin    车辆 vin
     * @param mac    指定的蓝牙 MAC，可为空
     * @param device 蓝牙设备
     */
    public static boolean isMatch(String vin, String mac, BluetoothDevice device) {
        if (device == null || TextUtils.isEmpty(vin)) {
            return false;
        }
        // An empty mac falls back to the key's MAC; if reading it fails, the empty result skips
        // the address check and only the name decides.
        String target = TextUtils.isEmpty(mac) ? keyMac(vin) : mac;
        if (!TextUtils.isEmpty(target) && normalize(target).equals(normalize(device.getAddress()))) {
            return true;
        }
        String name = device.getName();
        return !TextUtils.isEmpty(name) && DKTAHelper.getInstance().matchBleName(vin, name);
    }

    private static String keyMac(String vin) {
        try {
            return DKTAHelper.getInstance().getBleMac(vin);
        } catch (RuntimeException e) {
            LogUtils.e("DeviceMatcher", "read key mac failed: " + e);
            return "";
        }
    }

    /**
     * Strips colons and dashes and upper-cases, so "aa:bb-cc" and "AABBCC" compare equal; a null
     * address becomes "".
     */
    private static String normalize(String mac) {
        return mac == null ? "" : mac.replace(":", "").replace("-", "").toUpperCase(Locale.US);
    }
}
