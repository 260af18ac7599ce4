package com.quariria.key.callback;

/**
 * 车辆调试日志回调
 */
public interface QuaririaVehicleLogCallback {
    /**
     * 蓝牙模块日志
     */
    void onBleDebugLogReceived(String log);

    /**
     * 安全组件(小程序)日志
     */
    void onAppletDebugLogReceived(String log);

    /**
     * 关键节点日志
     */
    void onKeyNodeLogReceived(String log);
}
