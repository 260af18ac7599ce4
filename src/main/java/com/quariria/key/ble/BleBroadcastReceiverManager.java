/*
 * Singleton that owns two Bluetooth receivers, one for adapter on/off state and one for bond-state
 * changes and pairing requests. Each receiver's own enabled flag guards its register and
 * unregister calls, so repeats do nothing. The switch receiver is registered and unregistered on
 * the application context from InitBusiness, and the bond receiver on the context from BleManager.
 * When that context is null the call returns without acting and the flag keeps its value.
 */
package com.quariria.key.ble;

import android.content.Context;
import android.content.IntentFilter;

import com.quariria.key.ble.receiver2.BluetoothActionReceiver;
import com.quariria.key.ble.receiver2.BluetoothStateReceiver;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.components.dependence.ble.core.BleManager;

/**
 *蓝牙广播注册、解绑管理类
 */
public class BleBroadcastReceiverManager {
    private static volatile BleBroadcastReceiverManager instance;
    /**
     * Created in the constructor and recreated in the register methods if null.
     */
    private BluetoothStateReceiver switchReceiver ;
    private  BluetoothActionReceiver bondReceiver ;
    public static BleBroadcastReceiverManager getInstance() {
        if (instance == null) {
            synchronized (BleBroadcastReceiverManager.class) {
                if (instance == null) {
                    instance = new BleBroadcastReceiverManager();
                }
            }
        }
        return instance;
    }

    private BleBroadcastReceiverManager() {
        switchReceiver = new BluetoothStateReceiver();
        bondReceiver = new BluetoothActionReceiver();
    }

    public final void unregisterBondReceiver() {
        if (bondReceiver!=null){
            Context context = BleManager.getInstance().getContext();
            if (context == null) {
                return;
            }
            // For the bond receiver the flag is cleared before unregistering, and no exception is
            // caught here.
            if (bondReceiver.getEnabled()) {
                bondReceiver.setEnabled(false);
                context.unregisterReceiver(bondReceiver);
            }
        }
    }

    public final void unregisterSwitchReceiver() {
        try {
            // Here the flag is cleared only after unregisterReceiver returns; a caught exception
            // is logged and leaves the flag set.
            if (switchReceiver!=null && switchReceiver.getEnabled()) {
                Context context = InitBusiness.getContext();
                if (context == null) {
                    return;
                }
                context.getApplicationContext().unregisterReceiver(switchReceiver);
                switchReceiver.setEnabled(false);
            }
        } catch (Exception e) {
            LogUtils.e(BleBroadcastReceiverManager.class.getSimpleName(), "catch error when unregister BleSwitchReceiver : " + e.getCause());
        }


    }

    public final void registerSwitchReceiver() {
        if (switchReceiver == null) {
            switchReceiver = new BluetoothStateReceiver();
        }
        if (switchReceiver.getEnabled()) {
            return;
        }
        IntentFilter filter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        // Priority 1000 orders these receivers ahead of lower-priority ones for ordered
        // broadcasts.
        filter.setPriority(1000);
        LogUtils.d(BleBroadcastReceiverManager.class.getSimpleName(), "registerBleSwitchReceiver");

        try {
            Context context = InitBusiness.getContext();
            // Returning before the flag is set lets a later call try again once a context exists.
            if (context == null) {
                return;
            }
            switchReceiver.setEnabled(true);
            context.getApplicationContext().registerReceiver(switchReceiver, filter);
        } catch (Exception e) {
            LogUtils.e(BleBroadcastReceiverManager.class.getSimpleName(), "catch error when register BleSwitchReceiver : " + e.getCause());
        }

    }


    public final void registerBondReceiver() {
        if (bondReceiver == null) {
            bondReceiver = new BluetoothActionReceiver();
        }
        if (bondReceiver.getEnabled()) {
            return;
        }
        // Bond events use BleManager's context, matching unregisterBondReceiver.
        Context context = BleManager.getInstance().getContext();
        if (context == null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        filter.setPriority(1000);
        // Flag set before registering so a second call returns at the check above.
        bondReceiver.setEnabled(true);
        context.registerReceiver(bondReceiver, filter);
    }


}
