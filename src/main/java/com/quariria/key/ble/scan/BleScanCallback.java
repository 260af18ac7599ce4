/*
 * Receives platform BLE scan callbacks and fans them out to a list of ScanTarget objects that
 * BleScanner adds and removes. Each result goes to every target, and a scan failure with a code of
 * 101 or more notifies and drops all targets. BleScanner brackets each scan round with startRound
 * and endRound, and endRound removes targets that have timed out. Both lists are copy-on-write, so
 * loops iterate a snapshot and can remove entries while they run.
 */
package com.quariria.key.ble.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.support.annotation.NonNull;

import com.quariria.key.util.DLog;
import com.quariria.key.util.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BleScanCallback extends ScanCallback {

    private CopyOnWriteArrayList<ScanTarget> targets = new CopyOnWriteArrayList<>();
    /**
     * Names already logged in the current round, so each device name is logged once per round;
     * endRound clears it.
     */
    private CopyOnWriteArrayList<String> seenNames = new CopyOnWriteArrayList<>();

    final void removeTarget(@NonNull ScanTarget scanTarget) {
        targets.remove(scanTarget);
    }

    final void addTarget(@NonNull ScanTarget scanTarget) {
        DLog.d("TBleScanPresenter", "添加" + scanTarget.describe());
        boolean exists = false;
        for (ScanTarget target : targets) {
            // Targets are compared by their describe() text, so a second target with the same
            // fields but a different listener is rejected.
            if (target.matches(scanTarget)) {
                exists = true;
            }
        }
        if (exists) {
            DLog.d("TBleScanPresenter", "addTarget fail : " + scanTarget.describe());
            return;
        }
        targets.add(scanTarget);
    }

    final boolean hasTargets() {
        return targets.size() > 0;
    }

    @Override
    public final void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        DLog.d("TBleScanPresenter", "onBatchScanResults " + results.size());
    }

    @Override
    public final void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);

        DLog.e("TBleScanPresenter", "onScanFailed " + errorCode);

        // Codes below 101, which include the platform's own scan error codes, are only logged;
        // codes 101 to 103 come from PeriodicScanTask.
        if (isInternalError(errorCode)) {
            DLog.e("TBleScanPresenter", "internal scan error");
            return;
        }

        for (ScanTarget target : targets) {
            target.notifyScanFailed(errorCode);
            targets.remove(target);
        }
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);

        if (result != null) {
            BluetoothDevice device = result.getDevice();
            if (device != null) {
                String name = device.getName();
                if (TextUtils.isNotEmpty(name) && !seenNames.contains(name)) {
                    seenNames.add(name);
                    DLog.d("TBleScanPresenter", "onScan " + name);
                }
            }
        }

        // Every target sees every result, including a null one, and each target does its own name
        // and address filtering.
        for (ScanTarget target : targets) {
            target.handleScanResult(result);
        }
    }

    final void startRound() {
        for (ScanTarget target : targets) {
            target.startRound();
        }
    }

    final void endRound() {
        for (ScanTarget target : targets) {
            target.checkTimeout();
            // The target is removed before its listener is notified, so a listener that adds it
            // again is not dropped by this loop.
            if (target.isExpired()) {
                DLog.d("TBleScanPresenter", "移除" + target.describe());
                targets.remove(target);
                target.notifyTimeout();
            }
        }

        seenNames.clear();
    }

    private static boolean isInternalError(int errorCode) {
        return errorCode < 101;
    }
}
