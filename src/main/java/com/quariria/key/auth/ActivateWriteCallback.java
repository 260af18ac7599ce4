/*
 * Watches the BLE write of the activate-issue request sent by ActivateAuthActuator.startIssue.
 * Per-fragment successes are only logged, and a write failure ends activation through the
 * actuator's onError.
 */
package com.quariria.key.auth;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.components.dependence.ble.core.callback.WriteCallback;
import com.quariria.key.components.dependence.exception2.BleException;

/**
 * 激活写回调
 *
 */
final class ActivateWriteCallback extends WriteCallback {
    private ActivateAuthActuator actuator;

    ActivateWriteCallback(ActivateAuthActuator actuator) {
        this.actuator = actuator;
    }

    /**
     * 每一片写成功时回调
     *
     * @param current   当前成功的片索引
     * @param total     所有分片数量
     * @param justWrite 刚写成功的分片数据
     */
    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        // Logs each fragment as it is written, with its index out of the total and its bytes in
        // hex.
        LogUtils.d("ActivateAuthActuator", "writerAuth onWriteSuccess() current:" + current + ",total:" + total + ",justWrite:" + ByteTools.hexBytes2String(justWrite));
    }

    /**
     * 写失败时回调
     *
     * @param bleException 出错原因
     */
    @Override
    public void onWriteFailure(BleException bleException) {
        LogUtils.d("ActivateAuthActuator", "writerAuth onWriteFailure() exception:" + bleException);
        // Only the BLE code is kept here, while the inline write callback in startAuth also passes
        // the description.
        actuator.callback.onError(new QuaririaException(bleException.getCode()));
    }
}
