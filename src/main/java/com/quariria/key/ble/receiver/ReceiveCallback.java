/*
 * Reply callback of a sent request: the decoded reply with its frame, or an error.
 */
package com.quariria.key.ble.receiver;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.components.dependence.exception.BleException;

public interface ReceiveCallback<T> {

    void onReceive(T proto, BleWholeProtocol bleProtocol);

    void onFail(BleException e);
}
