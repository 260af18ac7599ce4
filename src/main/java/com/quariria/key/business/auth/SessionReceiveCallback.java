/*
 * Handles the reply to the session request that AesAuthHelper sends after authentication and turns
 * it into the final result. A received reply reports success with the VIN given at construction. A
 * receive failure is wrapped in a QuaririaException and passed to onError. The helper's callback
 * is read when the reply comes, so it is the one stored by the latest writeAuth.
 */
package com.quariria.key.business.auth;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleSessionResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.ble.receiver.ReceiveCallback;
import com.quariria.key.components.dependence.exception.BleException;

final class SessionReceiveCallback implements ReceiveCallback {

    private AesAuthHelper helper;
    private String vin;

    SessionReceiveCallback(AesAuthHelper helper, String vin) {
        this.helper = helper;
        this.vin = vin;
    }

    @Override
    public void onReceive(Object data, BleWholeProtocol proto) {
        // The reply content is only logged; any reply that is received counts as success.
        BleSessionResponse bleSessionResponse = (BleSessionResponse) data;
        LogUtils.d("AESAuthHelper", "writeSession onReceive() data:" + bleSessionResponse + ",onReceivePack:" + proto);
        if (helper.callback == null) {
            throw new IllegalArgumentException("You must set callback");
        }
        helper.callback.onSuccess(vin);
    }

    @Override
    public void onFail(BleException bleException) {
        LogUtils.d("AESAuthHelper", "writeSession onFail() bleException:" + bleException);
        helper.callback.onError(new QuaririaException(bleException));
    }
}
