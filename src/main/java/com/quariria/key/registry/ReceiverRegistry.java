/*
 * Maps each vin to its own BleDataReceiver through the Multiton base, so packet reassembly for one
 * vehicle never mixes with another's. A lazily built process-wide registry holds them.
 */
package com.quariria.key.registry;

import com.quariria.key.base.Multiton;
import com.quariria.key.ble.receiver.BleDataReceiver;

/**
 * 每个 vin 一个数据接收器 (拼包与分发)，首次取用时创建
 */
public final class ReceiverRegistry extends Multiton<BleDataReceiver> {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed registry.
     */
    private static volatile ReceiverRegistry instance;

    private ReceiverRegistry() {
    }

    public static ReceiverRegistry getInstance() {
        if (instance == null) {
            synchronized (ReceiverRegistry.class) {
                if (instance == null) {
                    instance = new ReceiverRegistry();
                }
            }
        }
        return instance;
    }

    @Override
    protected BleDataReceiver generate() {
        return new BleDataReceiver();
    }
}
