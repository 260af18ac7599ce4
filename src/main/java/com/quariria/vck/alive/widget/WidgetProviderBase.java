/*
 * Turns the service's connection broadcasts into widget states and redraws every instance of the
 * concrete provider with matching text, icon and tap action. onReceive first lets the base class
 * dispatch the standard widget broadcasts, then records the VIN from the extras, maps the action
 * to a state and saves only the settled states. onUpdate redraws from that saved state. Subclasses
 * supply the component used to find widget ids and a fresh RemoteViews for each id.
 */
package com.quariria.vck.alive.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.quariria.vck.alive.R;
import com.quariria.vck.alive.receiver.BusinessBroadcastReceiver;
import com.quariria.vck.alive.util.ActionLogger;

public abstract class WidgetProviderBase extends AppWidgetProvider {

  private void updateViews(
      Context context,
      AppWidgetManager appWidgetManager,
      WidgetConnectState widgetConnectState) {
    // Only ids that belong to the subclass's component are updated.
    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
        getComponentName(context));

    PendingIntent intent = null;
    int drawableResId = R.drawable.ic_widget_connect_btn;
    String connectText = "";
    // In-progress states leave the intent null, so the button has no tap action while a connect or
    // disconnect is running.
    switch (widgetConnectState) {
      case UN_CONNECTED: {
        drawableResId = R.drawable.ic_widget_connect_btn;
        intent = buildPendingIntent(context, true);
        connectText = "一键连车";
        break;
      }
      case CONNECT_ING: {
        drawableResId = R.drawable.ic_widget_connect_ing_btn;
        connectText = "正在连接";
        break;
      }
      case CONNECTED: {
        drawableResId = R.drawable.ic_widget_disconnect_btn;
        intent = buildPendingIntent(context, false);
        connectText = "一键断开";
        break;
      }
      case DIS_CONNECT_ING: {
        drawableResId = R.drawable.ic_widget_connect_ing_btn;
        connectText = "正在断开";
        break;
      }
      default: {
        // UNKNOWN keeps connectText empty, so the check below returns before any widget changes.
        break;
      }
    }
    if (TextUtils.isEmpty(connectText)) {
      return;
    }
    for (int widgetId : appWidgetIds) {
      try {
        // A fresh RemoteViews is built for every id, and a failure on one id is logged without
        // skipping the others.
        RemoteViews remoteViews = createRemoteViews(context);
        remoteViews.setTextViewText(R.id.widget_connect_btn, connectText);
        remoteViews.setTextViewCompoundDrawables(R.id.widget_connect_btn,
            0,drawableResId,0,0);
        remoteViews.setOnClickPendingIntent(R.id.widget_connect_btn,
            intent);
        AppWidgetManager.getInstance(context)
            .updateAppWidget(widgetId, remoteViews);
      } catch (Exception e) {
        e.printStackTrace();
        ActionLogger.logError(WidgetProviderBase.class, "update widget error @" + widgetId);
      }
    }
  }

  private PendingIntent buildPendingIntent(Context context, boolean connect) {
    // The VIN comes from the last broadcast that carried one; with none saved the button gets a
    // null intent.
    String vin = WidgetPreferences.getLastVin(context);
    if (TextUtils.isEmpty(vin)) {
      return null;
    }
    Intent intent = connect ? buildConnectIntent(context, vin) : buildDisconnectIntent(context, vin);
    // Connect and disconnect intents share the action, package and request code 0, and extras
    // don't count when PendingIntents are matched, so both use one slot and FLAG_UPDATE_CURRENT
    // replaces its extras with the newest build.
    return PendingIntent.getBroadcast(
        context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
            | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
  }

  public abstract ComponentName getComponentName(Context context);

  public abstract RemoteViews createRemoteViews(Context context);

  /**
   * 生成 Intent
   */
  private Intent buildConnectIntent(Context context, String vin) {
    if (TextUtils.isEmpty(vin)) {
      ActionLogger.logError(WidgetProviderBase.class, "生成连接车辆的Intent参数有误");
      return null;
    }
    Intent intent = new Intent();
    // 指定广播包名
    intent.setPackage(context.getPackageName());
    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    intent.putExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN", vin);
    intent.putExtra("actionType", BusinessBroadcastReceiver.ACTION_TYPE_CONNECT);

    intent.setAction("com.quariria.vck.alive.service.ACTION_VEHICLE_BUSINESS");
    return intent;
  }

  private Intent buildDisconnectIntent(Context context, String vin) {
    if (TextUtils.isEmpty(vin)) {
      ActionLogger.logError(WidgetProviderBase.class, "生成连接车辆的Intent参数有误");
      return null;
    }
    Intent intent = new Intent();
    // 指定广播包名
    intent.setPackage(context.getPackageName());
    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    intent.putExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN", vin);
    // Same broadcast as the connect intent except for this action type.
    intent.putExtra("actionType", BusinessBroadcastReceiver.ACTION_TYPE_DISCONNECT);

    intent.setAction("com.quariria.vck.alive.service.ACTION_VEHICLE_BUSINESS");
    return intent;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The base class handles the standard widget broadcasts, such as the one that triggers
    // onUpdate, before the custom actions are checked.
    super.onReceive(context, intent);
    if (getComponentName(context) == null || createRemoteViews(context) == null) {
      return;
    }

    if (intent == null || TextUtils.isEmpty(intent.getAction())) {
      return;
    }

    String action = intent.getAction();
    String vin = intent.getStringExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN");
    if (!TextUtils.isEmpty(vin)) {
      // Saved before the switch, so even an action that leads to no redraw updates the VIN used by
      // later taps.
      WidgetPreferences.saveLastVin(context, vin);
    }

    WidgetConnectState widgetConnectState = WidgetConnectState.UNKNOWN;
    switch (action) {
      case "com.quariria.vck.alive.service.ACTION_START_CONNECT": {
        // 提示消息
        widgetConnectState = WidgetConnectState.CONNECT_ING;
        break;
      }
      case "com.quariria.vck.alive.service.ACTION_CONNECT_SUCCESS": {
        // 更新消息
        widgetConnectState = WidgetConnectState.CONNECTED;
        break;
      }
      case "com.quariria.vck.alive.service.ACTION_CONNECT_FAILED":
      case "com.quariria.vck.alive.service.ACTION_DISCONNECT_AUTO":
      case "com.quariria.vck.alive.service.ACTION_DISCONNECT_MANUAL": {
        // 弱提示
        widgetConnectState = WidgetConnectState.UN_CONNECTED;
        break;
      }
      case "com.quariria.vck.alive.service.ACTION_BLUETOOTH_OFF": {
        // 弱提示
        widgetConnectState = WidgetConnectState.UN_CONNECTED;
        break;
      }
      case "com.quariria.vck.alive.service.ACTION_BLUETOOTH_OPEN": {
        // Bluetooth returning restores the last saved settled state, either CONNECTED or
        // UN_CONNECTED.
        widgetConnectState = WidgetPreferences.getConnectStatus(context);
        // 弱提示
        break;
      }
    }

    if (widgetConnectState == WidgetConnectState.UNKNOWN) {
      return;
    }
    // Transitional states are drawn but not saved, so a later onUpdate redraws the last settled
    // state.
    if (widgetConnectState == WidgetConnectState.CONNECTED || widgetConnectState == WidgetConnectState.UN_CONNECTED) {
      WidgetPreferences.saveConnectStatus(context, widgetConnectState);
    }

    updateViews(
        context,
        AppWidgetManager.getInstance(context),
        widgetConnectState
    );
  }

  @Override
  public void onUpdate(
      Context context,
      AppWidgetManager appWidgetManager,
      int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);
    // Redraws every instance of this provider, not only the ids passed in, from the saved status.
    updateViews(
        context,
        appWidgetManager,
        WidgetPreferences.getConnectStatus(context)
    );
  }
}
