/*
 * Reaches the system BluetoothManager to get the adapter and LE scanner, and answers whether
 * Bluetooth is on, whether the device has the BLE feature, and whether the running Android version
 * is at least 6.0. The scanner and enabled checks both go through one private helper that logs and
 * returns null when the manager service is missing. The public methods turn that null into a null
 * result or false.
 */
package com.quariria.key.tools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.quariria.key.util.DLog;

public class BleTool {
    private static BluetoothAdapter getBluetoothAdapter(Context context) {
        // 获取蓝牙适配器
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            DLog.e("", "BluetoothManager is null ！！！");
            return null;
        }
        // getAdapter can itself return null on a device without Bluetooth, and callers treat that
        // the same as a missing manager.
        return bluetoothManager.getAdapter();
    }

    /**
     * BluetoothLeScanner
     *
     * @param context 上下文
     */
    public static BluetoothLeScanner getBluetoothLeScanner(Context context) {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
        if (bluetoothAdapter == null) {
            return null;
        }
        return bluetoothAdapter.getBluetoothLeScanner();
    }

    /**
     * 蓝牙是否打开
     *
     * @param context 上下文
     */
    public static boolean isBleEnable(Context context) {
        // This is the only null-context guard; getBluetoothLeScanner and isBleSupport need a
        // non-null context.
        if (context == null) {
            DLog.e("", "Context is null ！！！");
            return false;
        }

        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
        return (bluetoothAdapter != null) && bluetoothAdapter.isEnabled();
    }

    /**
     * 蓝牙是否关闭
     *
     * @param context 上下文
     */
    public static boolean isBleNotEnable(Context context) {
        // Also true for a null context or a missing adapter, since it just negates isBleEnable.
        return !isBleEnable(context);
    }

    /**
     * 蓝牙是否支持
     *
     * @param context 上下文
     */
    public static boolean isBleSupport(Context context) {
        // 检查设备是否支持Bluetooth Low Energy
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 当前SDK是否支持BLE
     */
    public static boolean isBleSDKSupport() {
        // VERSION_CODES.M is API level 23.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

}
