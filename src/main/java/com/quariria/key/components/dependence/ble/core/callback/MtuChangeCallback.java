/*
 * Receives the outcome of an MTU request: the negotiated MTU, or the failure exception.
 */
package com.quariria.key.components.dependence.ble.core.callback;

import com.quariria.key.components.dependence.exception2.BleException;


/**
 * MTU 协商的回调
 */
public abstract class MtuChangeCallback {

    /**
     * @param mtu 协商后的 MTU
     */
    public abstract void onSuccess(int mtu);

    public abstract void onFailure(BleException exception);
}
