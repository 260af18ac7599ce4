/*
 * Negotiates the BLE MTU for one scanned device through BleManager, using the size read from
 * SDKConfigManager on each attempt. setMtu stores the device and the caller's callback, then sends
 * a request whose outcome arrives in an MtuSetCallback. On failure, that callback can ask this
 * setter, through the inherited retry helper, to run onRetry, which repeats the request with the
 * stored device. setMtu must therefore run before any retry.
 */
package com.quariria.key.ble.mtu;

import com.quariria.key.ble.retry.AsyncRetryHelper;
import com.quariria.key.components.dependence.ble.core.BleManager;
import com.quariria.key.components.dependence.scan.ScanResult2;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.DKString;

/**
 * BleMTUSetter
 * you can set MTU.
 */
public final class BleMtuSetter extends AsyncRetryHelper {

    private ScanResult2 device;

    private MtuCallback callback;


    /**
     * setMTU
     *
     * @param scanDevice scanDevice
     * @param callback   callback
     */
    public final void setMtu(ScanResult2 scanDevice, MtuCallback callback) {
        LogUtils.d("BleMTUSetter", "setMTU " + (scanDevice == null ? "" : DKString.captchaString(scanDevice.getName())));
        // A missing callback is rejected by throwing before any state is changed.
        if (callback == null) {
            throw new IllegalArgumentException("You must set callback");
        } else {
            this.callback = callback;
        }
        // check bluetoothDevice
        if (scanDevice == null) {
            if (callback == null) {
                callback = new MtuCallback();
            }
            // A null device fails at once with code 4009, and no BLE request is sent.
            callback.onResult(false, new QuaririaException(4009));
            return;
        }
        device = scanDevice;
        // Each attempt gets its own MtuSetCallback bound to this setter, so the result goes to
        // whatever callback is stored when it arrives.
        BleManager.getInstance().setMtu(device, SDKConfigManager.getMTUSize(), new MtuSetCallback(this));
    }

    @Override
    protected final int getMaxRetries() {
        return 2;
    }

    @Override
    public final void onRetry() {
        BleManager.getInstance().setMtu(device, SDKConfigManager.getMTUSize(), new MtuSetCallback(this));
    }

    /**
     * Lets the result callback schedule a retry.
     */
    boolean retryLater(long delayMs) {
        return scheduleRetry(delayMs);
    }

    /**
     * Falls back to a no-op MtuCallback, so result handlers can call it without a null check.
     */
    public final MtuCallback getCallback() {
        if (callback == null) {
            return new MtuCallback();
        }
        return callback;
    }
}
