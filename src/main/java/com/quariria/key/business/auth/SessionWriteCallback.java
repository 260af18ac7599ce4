/*
 * Watches the write of the session request that AesAuthHelper sends after authentication.
 * Successful packet writes are only logged with their index, total count and hex data. A failed
 * write ends the authentication by passing the wrapped exception to the helper's callback.
 */
package com.quariria.key.business.auth;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;

import java.util.Locale;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;

final class SessionWriteCallback extends WriteCallback {

    private AesAuthHelper helper;

    SessionWriteCallback(AesAuthHelper helper){
        this.helper = helper;
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        LogUtils.d("AESAuthHelper", String.format(Locale.getDefault(), "writerSession 共计%d包，第%d包写成功，数据为%s",
                total,
                current,
                ByteTools.hexBytes2String(justWrite)));
    }

    @Override
    public void onWriteFailure(BleException exception) {
        LogUtils.d("AESAuthHelper", "writeSession onWriteFailure(), bleException:" + exception);
        // The callback is read from the helper at failure time, so it is the one stored by the
        // latest writeAuth call on that helper.
        if (helper.callback == null) {
            throw new IllegalArgumentException("You must set callback");
        }
        helper.callback.onError(new QuaririaException(exception));
    }
}
