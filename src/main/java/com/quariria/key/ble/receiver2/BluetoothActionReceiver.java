/*
 * Hands every broadcast that carries a BluetoothDevice and a non-empty action to
 * BleReceiverPool.dispatchReceive, passing itself along with the device and the action string. No
 * action is filtered here; which actions arrive depends on the intent filter used at registration,
 * and what happens to each is left to the pool.
 */
package com.quariria.key.ble.receiver2;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.quariria.key.ble.BleReceiverPool;

/** 系统蓝牙设备广播接收 */
public final class BluetoothActionReceiver extends BroadcastReceiver {
  private boolean enabled = false;

  public final boolean getEnabled() {
    return enabled;
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  @Override
  public final void onReceive(Context context, Intent intent) {
    if (context == null || intent == null) {
      return;
    }
    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
    String action = intent.getAction();
    // Broadcasts without a device extra, such as the adapter's ACTION_STATE_CHANGED, are dropped
    // here.
    if ((null != device) && !TextUtils.isEmpty(action)) {
      BleReceiverPool.getInstance().dispatchReceive(this, device, action);
    }
  }
}
