/*
 * Keeps one BleBizConnector per key through Multiton and fans Bluetooth events out to every
 * connector created so far. dispatchReceive passes pairing broadcasts to all of them, and resetAll
 * runs a passive disconnect on all of them. handleDevice calls onDeviceConnected only on
 * connectors that report the device as their target. A connector exists only after get has been
 * called for its key.
 */
package com.quariria.key.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;

import com.quariria.key.base.Multiton;

import java.util.Map;

/**
 * 广播接收处理器
 */
public class BleReceiverPool extends Multiton<BleBizConnector> {
    private static volatile BleReceiverPool instance;

    public static BleReceiverPool getInstance() {
        if (instance == null) {
            synchronized (BleReceiverPool.class) {
                if (instance == null) {
                    instance = new BleReceiverPool();
                }
            }
        }
        return instance;
    }

    private BleReceiverPool() {
        super();
    }

    /**
     * 广播分发处理
     * @param receiver receiver
     * @param device device
     * @param intentAction intentAction
     */
    public final void dispatchReceive(BroadcastReceiver receiver, BluetoothDevice device, String intentAction) {
        // ConcurrentHashMap iteration is weakly consistent: connectors added during the loop may
        // or may not be visited, and no ConcurrentModificationException is thrown.
        for (Map.Entry<String, BleBizConnector> entry: getMultitonPool().entrySet()) {
            Object single = entry.getValue();
            if (single instanceof BleBizConnector) {
                ((BleBizConnector)single).onPairBroadcast(receiver, device, intentAction);
            }
        }
    }

    @Override
    protected BleBizConnector generate() {
        return new BleBizConnector();
    }

    /**
     * 重置所有连接的状态
     */
    public final void resetAll() {
        for (Map.Entry<String, BleBizConnector> entry: getMultitonPool().entrySet()) {
            Object single = entry.getValue();
            if (single instanceof BleBizConnector) {
                ((BleBizConnector)single).handlePassiveDisconnect();
            }
        }
    }

    public final void handleDevice(BluetoothDevice device) {
        for (Map.Entry<String, BleBizConnector> entry: getMultitonPool().entrySet()) {
            Object single = entry.getValue();
            if (single instanceof BleBizConnector) {
                // Every connector that claims the device is notified, not just the first.
                if (((BleBizConnector)single).isTargetDevice(device)) {
                    ((BleBizConnector)single).onDeviceConnected(device);
                }
            }
        }
    }
}
