/*
 * Keeps a foreground service running while any vehicle VIN is being connected, turning each start
 * command into a notification update, a saved VIN list and a 20-second heartbeat.
 * DigitalKeyService forwards its create, start and destroy callbacks to the single instance here.
 * onServiceCreated has to run first, because it stores the service reference and the notification
 * settings that the other methods read. connectingVins is shared by the command handler and the
 * heartbeat, and each heartbeat round broadcasts one wake intent per VIN to this app's own
 * package.
 */
package com.quariria.vck.alive.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quariria.vck.alive.config.NotificationConfig;
import com.quariria.vck.alive.notification.NotificationHelper;
import com.quariria.vck.alive.util.ActionLogger;
import com.quariria.vck.alive.prefs.KeepAlivePrefs;
import com.quariria.vck.alive.receiver.BusinessBroadcastReceiver;
import com.quariria.vck.alive.receiver2.AliveReceiver;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DigitalKeyManager {

  /**
   * Created eagerly, so every service callback and the heartbeat share this one instance's state.
   */
  private static DigitalKeyManager instance = new DigitalKeyManager();
  /**
   * Fully qualified class name, the form that isServiceRunning compares against.
   */
  public static String serviceClassName = "com.quariria.vck.alive.service.DigitalKeyService";
  /**
   * Holding the service weakly lets the static singleton avoid keeping a destroyed service
   * reachable; get() returns null until onServiceCreated runs.
   */
  private WeakReference<Service> serviceRef = new WeakReference<>(null);
  private NotificationConfig notificationState;
  /**
   * In-memory VINs can run ahead of the stored set, because only CONNECT_SUCCESS and
   * DISCONNECT_MANUAL write it to prefs.
   */
  private Set<String> connectingVins = new HashSet<>();
  private static class HandlerConsants {
    static int MSG_SEND_HEARTBEAT_BROADCAST = 0x9901;
  }

  private void cancelHeartbeat() {
    // handleMessage reschedules only when it runs, so removing the pending message ends the loop
    // until scheduleHeartbeat is called again.
    handler.removeMessages(HandlerConsants.MSG_SEND_HEARTBEAT_BROADCAST);
  }

  /**
   * 每间隔20s发送一个心跳
   */
  private void scheduleHeartbeat() {
    // Removing first keeps at most one heartbeat pending, so repeated calls push the next beat to
    // 20 s after the latest call instead of stacking beats.
    handler.removeMessages(HandlerConsants.MSG_SEND_HEARTBEAT_BROADCAST);
    handler.sendEmptyMessageDelayed(HandlerConsants.MSG_SEND_HEARTBEAT_BROADCAST, 20_000L);
  }

  private DigitalKeyManager() {
  }

  /**
   * 判断某个服务是否正在运行的方法
   *
   * @param mContext 上下文
   * @param serviceName 是包名+服务的类名（例如：com.example.test.TestService）
   * @return 是否正在运行
   */
  public static boolean isServiceRunning(Context mContext, String serviceName) {
    if (TextUtils.isEmpty(serviceName)) {
      return false;
    }
    ActivityManager myManager = (ActivityManager) mContext.getSystemService(
        Context.ACTIVITY_SERVICE);
    if (myManager == null) return false;
    // Scans at most 100 entries and needs an exact class-name match, so a short name such as
    // "DigitalKeyService" never matches.
    List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(100);
    for (int i = 0; i < runningService.size(); i++) {
      String className = runningService.get(i).service.getClassName();
      if (TextUtils.isEmpty(className)) {
        continue;
      }
      if (className.equals(serviceName)) {
        return true;
      }
    }
    return false;
  }

  private void loadVinsFromStore() {
    // With no service there is no context to read prefs from, so the in-memory set is left
    // unchanged.
    if (serviceRef.get() == null) {
      return;
    }
    Set<String> vinSet = KeepAlivePrefs.getInstance(serviceRef.get())
        .getVehicleVinSet();
    // Replaces the in-memory set rather than merging into it.
    connectingVins.clear();
    connectingVins.addAll(vinSet);
  }


  public static DigitalKeyManager getInstance() {
    return instance;
  }


  void onServiceCreated(Service service) {
    // Must come before loadStateFromSettings, which falls back to bare defaults when this
    // reference is empty.
    serviceRef = new WeakReference<>(service);
    // 初始化日志工具
    ActionLogger.setContext(service);
    // register app level receiver
    AliveReceiver.getInstance()
        .register(service);
    // init notification settings
    if (notificationState == null) {
      // Settings are read only the first time; later creates reuse the same config and only
      // replace its text.
      loadStateFromSettings();
    }
    notificationState.setText("正在运行...");
    startForegroundNotification(service, notificationState);
  }

  private void loadStateFromSettings() {
    // With no context, the config keeps the NotificationConfig constructor defaults and prefs are
    // not read.
    if (serviceRef.get() == null) {
      notificationState = new NotificationConfig();
      return;
    }
    if (notificationState == null) {
      notificationState = new NotificationConfig();
    }
    Context context = serviceRef.get();
    notificationState.setTitle(KeepAlivePrefs.getInstance(context)
        .getNotificationTitle());
    notificationState.setGroup(KeepAlivePrefs.getInstance(context)
        .getNotificationGroupKey());
    notificationState.setGroupSummary(KeepAlivePrefs.getInstance(context)
        .isNotificationGroupSummary());
    notificationState.setColor(KeepAlivePrefs.getInstance(context)
        .getNotificationColor());
    notificationState.setNotificationId(KeepAlivePrefs.getInstance(context)
        .getNotificationId());
    notificationState.setSmallIcon(KeepAlivePrefs.getInstance(context)
        .getNotificationIconId());
    notificationState.setAction(KeepAlivePrefs.getInstance(context)
        .getNotificationAction());
  }

  void onServiceDestroyed(Context context) {
    // After this the next heartbeat finds no context and returns without rescheduling, so the loop
    // stops.
    serviceRef.clear();
    // unregister app level receiver
    AliveReceiver.getInstance()
        .unregister(context);
  }

  void onServiceCommand(Service service, Intent intent) {
    // Used when the intent is null, which happens when the system recreates the START_STICKY
    // service, so that path lands in the RESTART_BY_SYSTEM case.
    String actionName = "com.quariria.vck.alive.service.RESTART_BY_SYSTEM";
    String vin = "";
    if (intent == null) {
      // 服务被系统重启
    } else {
      actionName = intent.getStringExtra("key_action_name");
      vin = intent.getStringExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN");
    }
    // Any non-empty VIN joins the set whatever the action; START_CONNECT for VIN "A" puts A under
    // the heartbeat before any save.
    if (!TextUtils.isEmpty(vin)) {
      connectingVins.add(vin);
    }
    // Falls back to stored VINs only when memory is empty, e.g. after the process was recreated.
    if (connectingVins.isEmpty()) {
      loadVinsFromStore();
    }
    // With no VIN to serve the service stops itself and the switch is never reached.
    if (connectingVins.isEmpty()) {
      service.stopSelf();
      return;
    }
    if (notificationState == null) {
      loadStateFromSettings();
    }
    ActionLogger.logDebug(DigitalKeyManager.class, "onStartCommand, ActionName = " + actionName);
    switch (actionName) {
      case "com.quariria.vck.alive.service.USER_PRESENT": {
        // Only the VIN bookkeeping above applies; the notification and heartbeat stay as they are.
        return;
      }
      case "com.quariria.vck.alive.service.ACTION_SDK_HEARTBEAT": {
        scheduleHeartbeat();
        return;
      }
      case "com.quariria.vck.alive.service.RESTART_BY_SYSTEM": {
        notificationState.setText("正在运行...");
        startForegroundNotification(service, notificationState);
        // Handler messages don't outlive the process, so a restart has to re-promote the service
        // and start the heartbeat again.
        scheduleHeartbeat();
        return;
      }
      case "com.quariria.vck.alive.service.ACTION_START_CONNECT": {
        // 提示消息
        notificationState.setText("准备连接车辆 - " + vin);
        startForegroundNotification(service, notificationState);
        break;
      }
      case "com.quariria.vck.alive.service.ACTION_CONNECT_SUCCESS": {
        // 更新消息
        notificationState.setText("车辆已连接 - " + vin);
        startForegroundNotification(service, notificationState);
        // 保存车辆信息
        saveVins(service, connectingVins);
        scheduleHeartbeat();
        break;
      }
      case "com.quariria.vck.alive.service.ACTION_CONNECT_FAILED": {
        // 弱提示
        notificationState.setText("车辆连接失败");
        startForegroundNotification(service, notificationState);
        break;
      }
      case "com.quariria.vck.alive.service.ACTION_DISCONNECT_AUTO": {
        // 弱提示
        notificationState.setText("车辆已被主动断开连接");
        startForegroundNotification(service, notificationState);
        break;
      }
      case "com.quariria.vck.alive.service.ACTION_DISCONNECT_MANUAL": {
        // Once removed and saved, the VIN is not reloaded on a later restart, and removing the
        // last one stops the service.
        connectingVins.remove(vin);
        saveVins(service, connectingVins);
        if (connectingVins.isEmpty()) {
          service.stopSelf();
        }
        break;
      }
      case "com.quariria.vck.alive.service.ACTION_BLUETOOTH_OFF": {
        // 弱提示
        notificationState.setText("手机蓝牙已关闭");
        startForegroundNotification(service, notificationState);
        // No heartbeats go out while Bluetooth is off; ACTION_BLUETOOTH_OPEN restarts them.
        cancelHeartbeat();
        break;
      }
      case "com.quariria.vck.alive.service.ACTION_BLUETOOTH_OPEN": {
        // 弱提示
        notificationState.setText("手机蓝牙已打开");
        startForegroundNotification(service, notificationState);
        scheduleHeartbeat();
        break;
      }
      default: {
        // Any unlisted action stops the service even when VINs remain.
        ActionLogger.logError(DigitalKeyManager.class, "get unknown action, kill service");
        service.stopSelf();
      }
    }
  }

  private void startForegroundNotification(Service service, NotificationConfig config) {
    Notification notification = NotificationHelper.getInstance().buildNotification(service, config);
    // Every call reuses the config's notification id, so the foreground notification is replaced
    // in place rather than added.
    service.startForeground(config.getNotificationId(), notification);
  }

  private void saveVins(Context context, Set<String> vins) {
    KeepAlivePrefs.getInstance(context)
        .setVehicleVinSet(vins);
  }

  /**
   * 生成 Intent
   */
  private Intent buildWakeBroadcast(Context context, String vin) {
    if (TextUtils.isEmpty(vin)) {
      ActionLogger.logError(DigitalKeyManager.class, "生成连接车辆的Intent参数有误");
      return null;
    }
    ActionLogger.logDebug(DigitalKeyManager.class, "生成唤醒App的广播");
    Intent intent = new Intent();
    // 指定广播包名
    intent.setPackage(context.getPackageName());
    // Lets the broadcast reach this app's receivers even when the package is in the stopped state.
    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    intent.putExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN", vin);
    // Every heartbeat asks the receiver to connect, once for each VIN.
    intent.putExtra("actionType", BusinessBroadcastReceiver.ACTION_TYPE_CONNECT);

    intent.setAction("com.quariria.vck.alive.service.ACTION_VEHICLE_BUSINESS");
    return intent;
  }

  private Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      // Returning true marks the heartbeat as handled; any other message is left to the handler
      // with false.
      if (msg.what == HandlerConsants.MSG_SEND_HEARTBEAT_BROADCAST) {
        Context context = serviceRef.get();
        if (context == null) {
          return true;
        }
        for (String vin : connectingVins) {
          Intent wake = buildWakeBroadcast(context, vin);
          if (wake == null) {
            continue;
          }
          context.sendBroadcast(wake);
        }
        // Rescheduling after the sends makes the gap 20 s from the end of one round to the start
        // of the next.
        scheduleHeartbeat();
        return true;
      }
      return false;
    }
  });

}
