/*
 * Saves the last VIN and a two-valued connection flag in a private prefs file, so the widget can
 * redraw after its process is gone.
 */
package com.quariria.vck.alive.widget;

import android.content.Context;
import android.content.SharedPreferences;

class WidgetPreferences {

  static void saveLastVin(Context context, String vin) {
    getPreferences(context).edit().putString("last_vin", vin).apply();
  }

  static String getLastVin(Context context) {
    // Returns "" when no VIN was ever saved, which buildPendingIntent treats as having no target.
    return getPreferences(context).getString("last_vin", "");
  }

  static void saveConnectStatus(Context context, WidgetConnectState state) {
    // Only CONNECTED is stored as 1; every other state, including the in-progress ones, is stored
    // as 0.
    getPreferences(context).edit().putInt("connect_status", state == WidgetConnectState.CONNECTED ? 1 : 0).apply();
  }

  static WidgetConnectState getConnectStatus(Context context) {
    // Any value other than 1 reads back as UN_CONNECTED, so an in-progress state never survives a
    // reload.
    int state = getPreferences(context).getInt("connect_status", 0);
    WidgetConnectState connectState = WidgetConnectState.UN_CONNECTED;
    switch (state) {
      case 0: {
        connectState = WidgetConnectState.UN_CONNECTED;
        break;
      }
      case 1:
        connectState = WidgetConnectState.CONNECTED;
        break;
      default: {
        connectState = WidgetConnectState.UN_CONNECTED;
        break;
      }
    }
    return connectState;
  }

  private static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences("digital_key_widget.sp", Context.MODE_PRIVATE);
  }


}
