/*
 * Receives the outcome of one MTU request and turns it into the owner's MtuCallback result, asking
 * the owner for a retry before it reports a failure.
 */
package com.quariria.key.ble.mtu;

import com.quariria.key.components.dependence.ble.core.callback.MtuChangeCallback;
import com.quariria.key.components.dependence.exception2.BleException;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

/**
 * setMTU result callback -- internal
 */

final class MtuSetCallback extends MtuChangeCallback {

    private BleMtuSetter owner;


    MtuSetCallback(BleMtuSetter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int mtu) {
        LogUtils.i("BleMTUSetter", "MTU协商完成 mtu:" + mtu);
        // Success is reported together with a QuaririaException of code 0.
        owner.getCallback().onResult(true, new QuaririaException(0));
    }

    @Override
    public void onFailure(BleException exception) {
        LogUtils.d("BleMTUSetter", "onSetMTUFailure, exception:" + exception);
        // If the helper schedules another attempt 300 ms later, no result is reported yet;
        // otherwise the failure is reported with code 4009.
        if (owner.retryLater(300)) {
            LogUtils.d("BleMTUSetter", "协商MTU失败，重试一次");
        } else {
            LogUtils.d("BleMTUSetter", "协商MTU失败，返回结果");
            owner.getCallback().onResult(false, new QuaririaException(4009));
        }
    }
}
