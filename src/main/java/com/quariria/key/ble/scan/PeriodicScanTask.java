/*
 * Runs one scan round on the Timer thread for BleScanner. It first checks that a Context exists
 * and Bluetooth is on; if not, it reports code 101 or 102 to all targets and cancels the cycle.
 * Otherwise it builds filters and settings, schedules the round-end message and starts the scan
 * with the shared BleScanCallback.
 */
package com.quariria.key.ble.scan;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.tools.BleTool;
import com.quariria.key.util.DLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 定期去做扫描的的thread
 */
final class PeriodicScanTask extends TimerTask {

    private BleScanner scanner;

    @Override
    public final void run() {
        DLog.d("TBleScanner", "单个周期性任务开始");
        DLog.d("TBleScanner", "准备扫描蓝牙");
        if (scanner.mContext.get() == null) {
            DLog.d("TBleScanner", "context is null");
            // onScanFailed with 101 notifies and removes every target before the timer is
            // cancelled.
            scanner.scanCallback.onScanFailed(101);
            scanner.cancelPeriodicTask();
            return;
        }
        if (BleTool.isBleNotEnable(scanner.mContext.get())) {
            DLog.e("TBleScanner", "stop scan cause of ble not enable");
            scanner.scanCallback.onScanFailed(102);
            scanner.cancelPeriodicTask();
            return;
        }
        // 扫描配置
        ScanSettings.Builder builder = new ScanSettings.Builder();
        // 扫描过滤条件
        List<ScanFilter> filters = new ArrayList<>();
        // 读取服务ID
        ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
        // Two service UUID filters are added, and the platform reports a result that matches
        // either one.
        filterBuilder.setServiceUuid(ParcelUuid.fromString(SDKConfigManager.getBleServiceUUID()));
        filters.add(filterBuilder.build());
        // STB 服务ID
        ScanFilter.Builder filterBuilderForStbBleService = new ScanFilter.Builder();
        filterBuilderForStbBleService.setServiceUuid(ParcelUuid.fromString(SDKConfigManager.getStbBleServiceUUID()));
        filters.add(filterBuilderForStbBleService.build());
        // Low-latency mode scans with the highest duty cycle, aggressive matching reports a device
        // after fewer advertisements, and every matching advertisement produces a callback.
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        // 设置android 8.0以上的MODE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later, only legacy advertisements are reported.
            builder.setLegacy(true);
        }
        ScanSettings settings = builder.build();
        final BluetoothLeScanner bleScanner = BleTool.getBluetoothLeScanner(scanner.mContext.get());
        if (bleScanner == null) {
            DLog.e("TBleScanner", "stop scan cause of no BluetoothLeScanner");
            // Targets are notified and removed with code 103, but the timer is not cancelled and
            // no round-end message is posted for this run.
            scanner.scanCallback.onScanFailed(103);
            return;
        }
        try {
            // Any pending round-end message is dropped, so one stop is pending, 6 s after this
            // start and 3 s before the next run.
            if (scanner.handler.hasMessages(256)) {
                scanner.handler.removeMessages(256);
            }
            scanner.handler.sendEmptyMessageDelayed(256, 6000);
            // 开始扫描
            scanner.scanCallback.startRound();
            bleScanner.startScan(filters, settings, scanner.scanCallback);
        } catch (Exception e) {
            // A failure here is only logged; the round-end message posted above still runs and
            // ends the round.
            DLog.e("TBleScanner", "stop scan cause of " + e.toString());
        }
    }

    PeriodicScanTask(BleScanner scanner) {
        this.scanner = scanner;
    }
}
