/*
 * Stands for one vehicle's slave-module logic; incoming auth info is only logged, so nothing else
 * changes.
 */
package com.quariria.key.multi.business.slave;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * 一个车辆的从模块业务。从模块的认证协议不在本 SDK 内，收到的认证信息只记录日志。
 */
public final class SlaveBusiness {

    public void onReceiveAuthInfo(BleWholeProtocol protocol) {
        // The protocol object is joined into the log text through its toString.
        LogUtils.i("SlaveBusiness", "收到从模块认证信息，未配置从模块，不处理: " + protocol);
    }
}
