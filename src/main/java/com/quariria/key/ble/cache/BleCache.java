/*
 * Keeps scanned devices in a thread-safe map keyed by a string, filled by cacheDevice and emptied
 * by clear.
 */
package com.quariria.key.ble.cache;

import com.quariria.key.components.dependence.scan.ScanResult2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 已连接蓝牙设备的缓存 (允许读取蓝牙设备时)
 */
public final class BleCache {

    private final ConcurrentHashMap<String, ScanResult2> devices = new ConcurrentHashMap<>();

    public void cacheDevice(String key, ScanResult2 device) {
        // ConcurrentHashMap does not accept null keys or values, so such calls are dropped
        // quietly. A repeated key replaces the device stored earlier.
        if (key == null || device == null) {
            return;
        }
        devices.put(key, device);
    }

    public void clear() {
        devices.clear();
    }
}
