package com.quariria.key.compat.stone.business.listener;

import android.bluetooth.le.ScanResult;

import com.quariria.key.compat.stone.event.StoneCallback;

/**
 * Deprecated scan callback that receives the platform ScanResult plus a reason string.
 */
@Deprecated
public interface ScanListener extends StoneCallback {
    /**
     * 扫描结果
     * @param result 扫描结果
     */
    void onScanResult(ScanResult result, String reason);

    /**
     * 扫描失败
     * @param errorCode 错误码
     */
    void onScanFailed(int errorCode);

}
