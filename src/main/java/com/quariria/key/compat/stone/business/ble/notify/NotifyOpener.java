/*
 * Opens the notify or indicate channel for one scanned device and reports the outcome to the
 * caller's OpenCallback. openNotify stores the device, key and callback, resets the inherited
 * retry state and registers both adapters with BleManager. The adapters report to
 * internalCallback, which forwards success, asks scheduleRetry for another attempt after a
 * failure, and otherwise reports code 4009. onRetry registers again with the stored device and
 * key, and stopNotify releases the helper before closing the channel.
 */
package com.quariria.key.compat.stone.business.ble.notify;

import android.text.TextUtils;

import com.quariria.key.ble.retry.AsyncRetryHelper;
import com.quariria.key.components.dependence.ble.core.BleManager;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.DKString;

public final class NotifyOpener extends AsyncRetryHelper {
    private ScanResult2 device;
    private String deviceKey;
    private OpenCallback openCallback;

    /**
     * This field must stay declared before the two adapter fields: field initializers run in
     * textual order, so the adapters would otherwise capture null and every result would go to a
     * no-op callback.
     */
    private OpenCallback internalCallback = new OpenCallback() {
        @Override
        public void onResult(boolean isSuccess, QuaririaException exception) {
            if (isSuccess) {
                OpenCallback openCallback = NotifyOpener.this.openCallback == null ? new OpenCallback() : NotifyOpener.this.openCallback;
                openCallback.onResult(true, new QuaririaException(0));
            } else {
                // A true result means another attempt was scheduled after 1000 ms, so no result is
                // delivered to the caller yet.
                if (scheduleRetry(1000L)) {
                    LogUtils.d("BleNotifyOpener", "打开通知失败，重试一次");
                } else {
                    LogUtils.d("BleNotifyOpener", "打开通知失败，返回结果");
                    OpenCallback openCallback = NotifyOpener.this.openCallback == null ? new OpenCallback() : NotifyOpener.this.openCallback;
                    openCallback.onResult(false, new QuaririaException(4009));
                }
            }
        }
    };

    @Override
    protected final int getMaxRetries() {
        return 0;
    }

    private NotifyAdapter notifyAdapter = new NotifyAdapter(internalCallback);
    private IndicateAdapter indicateAdapter = new IndicateAdapter(internalCallback);

    private void registerNotify() {
        // Both adapters are given the key on every registration, so a retry routes data to the
        // same receiver as the first attempt.
        notifyAdapter.setDeviceKey(deviceKey);
        indicateAdapter.setDeviceKey(deviceKey);
        BleManager.getInstance().openNotify(device,
                SDKConfigManager.getBleServiceUUID(),
                SDKConfigManager.getBleCharacteristicNotifyUUID(),
                notifyAdapter,
                indicateAdapter);
    }

    @Override
    public void onRetry() {
        registerNotify();
    }

    public void openNotify(ScanResult2 device, String deviceKey, OpenCallback callback) {
        LogUtils.d("BleNotifyOpener", "try openNotify() " + DKString.captchaString(deviceKey));
        if (callback == null) {
            throw new IllegalArgumentException("callback is null ");
        }
        // Invalid input reports code 3000 through the given callback without changing the stored
        // device, key or callback. A null callback throws instead, because there would be nowhere
        // to report the result.
        if (TextUtils.isEmpty(deviceKey) || device == null) {
            callback.onResult(false, new QuaririaException(3000));
            return;
        }
        this.openCallback = callback;
        this.device = device;
        this.deviceKey = deviceKey;
        reset();
        registerNotify();
    }

    public void stopNotify(ScanResult2 device) {
        LogUtils.d("BleNotifyOpener", "准备停止Notify");
        release();
        // The channel is closed with the same service and characteristic UUIDs used to open it,
        // and the boolean result is only logged.
        boolean isStopSuc = BleManager.getInstance().stopNotify(device,
                SDKConfigManager.getBleServiceUUID(),
                SDKConfigManager.getBleCharacteristicNotifyUUID());
        LogUtils.d("BleNotifyOpener", "stopNotify() result:" + isStopSuc);
    }

}
