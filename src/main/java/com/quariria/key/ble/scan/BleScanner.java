/*
 * Runs BLE scanning as a repeating cycle while at least one ScanTarget is registered. addTarget
 * starts a Timer that runs PeriodicScanTask at once and then every 9 s. Each run starts a scan and
 * posts message 256 for 6 s later, which this class's Handler uses to end the round and stop the
 * scan, so scanning is on for about 6 s of every 9 s. When a round ends with no targets left, the
 * timer is cancelled and mScanning is cleared, so the next addTarget starts the cycle again. The
 * Context is held only weakly and must be supplied through setContext.
 */
package com.quariria.key.ble.scan;

import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quariria.key.tools.BleTool;
import com.quariria.key.util.DLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 单实例的扫描器
 */
public class BleScanner {

    WeakReference<Context> mContext = new WeakReference<>(null);
    private AtomicBoolean mScanning = new AtomicBoolean(false);
    BleScanCallback scanCallback = new BleScanCallback();

    private volatile static BleScanner instance = null;
    private Timer timer;
    private TimerTask timerTask;
    Handler handler;

    public static BleScanner getInstance() {
        if (instance == null) {
            synchronized (BleScanner.class) {
                if (instance == null) {
                    instance = new BleScanner();
                }
            }
        }
        return instance;
    }

    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so the first getInstance
     * call must come from a thread with a Looper, and the stop step then runs on that thread, not
     * on the Timer thread.
     */
    private BleScanner() {
        // 单个扫描周期结束后停止扫描
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 256) {
                    DLog.d("TBleScanner", "单个扫描周期结束, 扫描状态 = " + mScanning.get());
                    if (!BleTool.isBleNotEnable(mContext.get())) {
                        BluetoothLeScanner bleScanner = BleTool.getBluetoothLeScanner(mContext.get());
                        if (bleScanner == null) {
                            DLog.e("TBleScanner", "stop scan failed cause of no leScanner");
                        } else {
                            try {
                                // endRound runs first, so the round's timeout checks and name
                                // reset are done even if stopScan throws.
                                scanCallback.endRound();
                                bleScanner.stopScan(scanCallback);
                                DLog.d("TBleScanner", "扫描已停止");
                            } catch (Exception e) {
                                DLog.e("TBleScanner", "stop scan failed cause of " + e.toString());
                            }
                        }
                    }
                    // Checked even when Bluetooth is off; locking on the scanner keeps this from
                    // interleaving with addTarget restarting the timer.
                    synchronized (BleScanner.this) {
                        if (!scanCallback.hasTargets()) {
                            cancelPeriodicTask();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 取消正在进行的定时扫描任务：9s为单个周期
     */
    final synchronized void cancelPeriodicTask() {
        DLog.d("TBleScanner", "整个周期性任务销毁");
        // Clearing the flag lets the next addTarget start a fresh Timer.
        mScanning.set(false);
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        timerTask = null;
    }

    /**
     * 设置Context，以弱引用保存
     *
     * @param context context
     */
    public final void setContext(Context context) {
        mContext = new WeakReference<>(context);
    }

    public final void removeTarget(ScanTarget target) {
        if (target == null) {
            return;
        }
        // Removal does not stop the timer; the cycle ends at the next round end that finds no
        // targets.
        scanCallback.removeTarget(target);
    }

    public final synchronized void addTarget(ScanTarget target) {
        if (target == null) {
            return;
        }
        scanCallback.addTarget(target);
        if ((scanCallback.hasTargets()) && (!mScanning.get())) {
            // compareAndSet lets only one caller set up the Timer for this cycle.
            if (mScanning.compareAndSet(false, true)) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                // A delay of 0 makes the first round start right away on the Timer's own thread,
                // and later rounds follow every 9000 ms.
                timerTask = new PeriodicScanTask(this);
                // 从现在开始每过9s执行一次
                timer.schedule(timerTask, 0, 9000);
            }
        }
    }
}
