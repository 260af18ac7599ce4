/*
 * Forwards the BluetoothDevice from each ACL_CONNECTED broadcast to BleReceiverPool.handleDevice,
 * and skips intents that have no device or an empty action.
 */
package com.quariria.key.ble.receiver2;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quariria.key.ble.BleReceiverPool;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * Receives the system ACL_CONNECTED broadcast and hands the connected device to the receiver pool.
 */
public class AclConnectReceiver extends BroadcastReceiver {
  private boolean enabled = false;

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public final boolean getEnabled() {
    return enabled;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A null context or intent ends the call with nothing forwarded.
    if (context == null || intent == null) {
      return;
    }

    String action = intent.getAction();
    LogUtils.d(AclConnectReceiver.class, "action:" + action);

    // getParcelableExtra returns null when the intent carries no device extra, and the check below
    // handles that case.
    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
    // Other actions that carry a device are logged above but not forwarded.
    if ((null != device) && !TextUtils.isEmpty(action)) {
      if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
        BleReceiverPool.getInstance().handleDevice(device);
      }
    }
  }
}
