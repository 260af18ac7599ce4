package com.quariria.key.callback;

/**
 * 标定日志回调
 */
public interface QuaririaCalibrateLogCallback {
    /**
     * 接收到标定日志数据
     *
     * @param logData 标定日志数据
     */
    void onCalibrateLogReceived(byte[] logData);
}
