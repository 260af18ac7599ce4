/*
 * Describes one device being looked for during BLE scanning: a required name prefix, an address
 * and label checked by DeviceMatcher, an optional timeout and a ScanListener. BleScanCallback
 * passes every scan result to handleScanResult, and at each round end calls checkTimeout and then
 * isExpired to drop targets that were not found in time. Instances are built only through Builder,
 * and two targets count as the same when their describe() strings are equal.
 */
package com.quariria.key.ble.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.DKString;
import com.quariria.key.util.DLog;
import com.quariria.key.compat.stone.business.listener.ScanListener;
import com.quariria.key.utils.ble.DeviceMatcher;

/**
 * 扫描目标类
 */

public class ScanTarget {

    /**
     * 1 marks a vehicle target (set by setVehicle) and 2 a pile; 0, the Builder default, adds no
     * prefix to describe().
     */
    private int targetType;
    private String namePrefix;
    private String address;
    private String label;
    private String tag;
    private ScanListener callback;
    /**
     * Zero or less means the target never expires; setDefaultTimeout sets 20000 ms.
     */
    private long timeoutMs;
    private boolean expired;
    /**
     * Set on the first accepted result and never cleared, so a found target never expires.
     */
    private boolean found;
    /**
     * The timeout is measured from construction, not from when the target is added or a round
     * starts.
     */
    private long startTime = System.currentTimeMillis();

    private ScanTarget() {
    }

    /**
     * Reports a result only if the device name starts with namePrefix and DeviceMatcher accepts
     * address and label. A target without a prefix never matches.
     */
    final void handleScanResult(@NonNull ScanResult result) {
        BluetoothDevice device = result.getDevice();
        if (TextUtils.isEmpty(namePrefix)) {
            LogUtils.e("TBleTarget", "brand is null !!");
            return;
        }
        // Results from devices whose name is unknown are ignored, so such a device can never
        // match.
        if ((device == null) || TextUtils.isEmpty(device.getName())) {
            LogUtils.e("TBleTarget", "device or device's name is null !!");
            return;
        }
        if (!device.getName().startsWith(namePrefix)) {
            return;
        }
        if (!DeviceMatcher.isMatch(address, label, device)) {
            return;
        }
        // found is set even when no listener is attached, and that still stops the timeout.
        found = true;
        if (callback != null) {
            callback.onScanResult(result, label);
        } else {
            DLog.d("TBleTarget", "扫描到设备，但是无回调~~~");
        }
    }

    public final String getLabel() {
        return label;
    }

    public final String getAddress() {
        return address;
    }

    final boolean isExpired() {
        return expired;
    }

    final void notifyScanFailed(int errorCode) {
        if (callback != null) {
            callback.onScanFailed(errorCode);
        }
    }

    final void notifyTimeout() {
        if (callback != null) {
            // 201 is the code reported for a timeout.
            callback.onScanFailed(201);
        }
    }

    /**
     * Example: with the default 20000 ms and a target built just before it is added, rounds end at
     * about 6, 15 and 24 s, so it expires at the 24 s round end if nothing matched.
     */
    final void checkTimeout() {
        if (found) {
            return;
        }
        if (timeoutMs <= 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - startTime > timeoutMs) {
            expired = true;
        }
    }

    final void startRound() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        DLog.d("TBleTarget", "onScanRoundStart");
    }

    public final String describe() {
        String prefix = "";
        // 1: vehicle, 2: pile
        switch (targetType) {
            case 1: {
                prefix = "vehicle, ";
                break;
            }
            case 2: {
                prefix = "pile, ";
                break;
            }
            default:
                break;
        }
        // The address is passed through DKString.captchaString before it is shown; only non-empty
        // fields appear, each followed by a comma.
        return "Scan Target : "
                + prefix
                + (com.quariria.key.util.TextUtils.isNotEmpty(namePrefix) ? namePrefix + ", " : "")
                + (com.quariria.key.util.TextUtils.isNotEmpty(address) ? DKString.captchaString(address) + ", " : "")
                + (com.quariria.key.util.TextUtils.isNotEmpty(label) ? label + ", " : "")
                + (com.quariria.key.util.TextUtils.isNotEmpty(tag) ? tag + ", " : "");
    }

    final boolean matches(ScanTarget target) {
        if (target == null) {
            return false;
        }

        // Equality rests on describe(), so the callback and the timeout play no part.
        return describe().equals(target.describe());
    }


    public static final class Builder {

        private int targetType;
        private String namePrefix;
        private String address;
        private String label;
        private String tag;
        private long timeoutMs;
        private ScanListener callback;

        public ScanTarget.Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public ScanTarget.Builder setNamePrefix(String prefix) {
            namePrefix = prefix;
            return this;
        }

        public ScanTarget.Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public ScanTarget.Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ScanTarget.Builder setVehicle() {
            targetType = 1;
            return this;
        }

        public ScanTarget.Builder setDefaultTimeout() {
            timeoutMs = 20000; // 默认超时20秒
            return this;
        }

        public ScanTarget.Builder setCallback(ScanListener callback) {
            this.callback = callback;
            return this;
        }


        /**
         * Fields that were not set stay null or 0. With no prefix every result is ignored, and
         * with no timeout the target stays registered until it is removed or a scan failure of
         * code 101 or more drops it.
         */
        public ScanTarget build() {
            ScanTarget scanTarget = new ScanTarget();
            scanTarget.targetType = targetType;
            scanTarget.namePrefix = namePrefix;
            scanTarget.address = address;
            scanTarget.label = label;
            scanTarget.tag = tag;
            scanTarget.timeoutMs = timeoutMs;
            scanTarget.callback = callback;
            return scanTarget;
        }
    }
}
