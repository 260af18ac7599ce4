/*
 * Maps each vin to its own BleDataSender through the Multiton base, so send queues and serial
 * numbers of different vehicles stay apart. A lazily built process-wide registry holds them.
 */
package com.quariria.key.registry;

import com.quariria.key.base.Multiton;
import com.quariria.key.ble.receiver.BleDataSender;

/**
 * 每个 vin 一个数据发送器 (发送队列与流水号)，首次取用时创建
 */
public final class BleDeviceRegistry extends Multiton<BleDataSender> {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed registry.
     */
    private static volatile BleDeviceRegistry instance;

    private BleDeviceRegistry() {
    }

    public static BleDeviceRegistry getInstance() {
        if (instance == null) {
            synchronized (BleDeviceRegistry.class) {
                if (instance == null) {
                    instance = new BleDeviceRegistry();
                }
            }
        }
        return instance;
    }

    @Override
    protected BleDataSender generate() {
        return new BleDataSender();
    }
}
