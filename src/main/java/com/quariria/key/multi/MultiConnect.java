/*
 * Records the state of one vehicle's multi-peripheral connection: startConnect stores the vin and
 * marks it connecting, and disConnect logs and clears that mark, with no Bluetooth traffic of its
 * own.
 */
package com.quariria.key.multi;

import android.content.Context;

import com.quariria.key.components.implementation.log.LogUtils;

/**
 * 多外设连接 (蓝牙定位方式 4) 的一个车辆：主模块通道就绪后开始连接从模块。
 * 从模块的蓝牙协议不在本 SDK 内，这里只记录状态，不连接从模块。
 */
public final class MultiConnect {

    /**
     * The vin from the last startConnect; disConnect does not clear it.
     */
    private String vin;
    private boolean connecting;

    /**
     * The context parameter is accepted but not used. A second call just overwrites the vin and
     * sets the flag again.
     */
    public void startConnect(Context context, String vin) {
        this.vin = vin;
        connecting = true;
        LogUtils.i("MultiConnect", "多外设连接: 主模块已就绪，未配置从模块，不连接从模块 " + vin);
    }

    /**
     * Logs only when a connection was marked, so a repeated disConnect logs once and then only
     * resets the flag.
     */
    public void disConnect() {
        if (connecting) {
            LogUtils.i("MultiConnect", "多外设连接: 断开 " + vin);
        }
        connecting = false;
    }
}
