/*
 * Watches BluetoothAdapter.ACTION_STATE_CHANGED and calls BleReceiverPool.resetAll when the
 * adapter reports STATE_OFF. The transitional states and STATE_ON are only logged, and other
 * actions are logged and otherwise ignored.
 */
package com.quariria.key.ble.receiver2;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.components.implementation.log.LogUtils;

/** 系统蓝牙状态广播接收 */
public class BluetoothStateReceiver extends BroadcastReceiver {
  private boolean enabled = false;

  public final boolean getEnabled() {
    return enabled;
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (context == null || intent == null) {
      return;
    }

    String action = intent.getAction();
    LogUtils.d(BluetoothStateReceiver.class, "action:" + action);
    if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
      // The default 0 applies when the extra is missing; it equals none of the four adapter state
      // constants, so such an intent falls to the default branch and does nothing.
      int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
      switch (blueState) {
        case BluetoothAdapter.STATE_TURNING_ON:
          LogUtils.d(BluetoothStateReceiver.class, "blueState: STATE_TURNING_ON");
          break;
        case BluetoothAdapter.STATE_ON:
          LogUtils.d(BluetoothStateReceiver.class, "blueState: STATE_ON");
          break;
        case BluetoothAdapter.STATE_TURNING_OFF:
          LogUtils.d(BluetoothStateReceiver.class, "blueState: STATE_TURNING_OFF");
          break;
        case BluetoothAdapter.STATE_OFF:
          LogUtils.d(BluetoothStateReceiver.class, "blueState: STATE_OFF");
          // The reset happens only on the final off state, not on STATE_TURNING_OFF, so the pool
          // is cleared only once the adapter is fully off.
          BleReceiverPool.getInstance().resetAll();
          break;
        default:
          break;
      }
    }
  }
}
