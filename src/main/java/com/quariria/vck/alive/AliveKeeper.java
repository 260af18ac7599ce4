/*
 * Static entry points for a keep-alive service. Setters write notification and monitor settings to
 * the shared KeepAlivePrefs store, and start/update read them back into Intent extras for
 * DigitalKeyService. Starting requires notifications to be enabled, while updating only sends when
 * the service is already running. Configure settings before starting, since the extras are a
 * snapshot taken at send time.
 */
package com.quariria.vck.alive;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.quariria.vck.alive.util.ActionLogger;
import com.quariria.vck.alive.util.NotificationChecker;
import com.quariria.vck.alive.prefs.KeepAlivePrefs;
import com.quariria.vck.alive.service.DigitalKeyManager;
import com.quariria.vck.alive.service.DigitalKeyService;

public class AliveKeeper {

    public static void configAliveNotificationAction(@NonNull Context context,String action){
        KeepAlivePrefs.getInstance(context).setNotificationAction(action);
    }

    public static void configAliveNotificationIconResId(@NonNull Context context,int resId){
        KeepAlivePrefs.getInstance(context).setNotificationIconId(resId);
    }
    public static void configAliveNotificationId(@NonNull Context context,int id){
        KeepAlivePrefs.getInstance(context).setNotificationId(id);
    }

    public static void configAliveNotificationTitle(@NonNull Context context,String title){
        KeepAlivePrefs.getInstance(context).setNotificationTitle(title);
    }

    public static void configAliveNotificationColor(@NonNull Context context,String color){
        KeepAlivePrefs.getInstance(context).setNotificationColor(color);
    }
    public static void configAliveNotificationGroupInfo(@NonNull Context context,String key,boolean isGroupSummary){
        KeepAlivePrefs.getInstance(context).setNotificationGroup(key,isGroupSummary);
    }

    /**
     * Monitoring counts as enabled when it was never set.
     */
    public static boolean isSupportKeepAlive(Context context) {
        return KeepAlivePrefs.getInstance(context).isMonitorEnabled();
    }
    public static void setSupportKeepAlive(@NonNull Context context,boolean enable) {

        KeepAlivePrefs.getInstance(context).setMonitorEnabled(enable);
    }

    /**
     * Copies the seven stored notification settings, or their defaults, into the intent; it runs
     * on every start and update so later config changes reach the service.
     */
    private static void initNotificationConfig(Context context, Intent intent){
        KeepAlivePrefs prefs = KeepAlivePrefs.getInstance(context);
        intent.putExtra("key_notification_action",prefs.getNotificationAction());
        intent.putExtra("key_notification_id",prefs.getNotificationId());
        intent.putExtra("key_notification_icon_id",prefs.getNotificationIconId());
        intent.putExtra("key_notification_title",prefs.getNotificationTitle());
        intent.putExtra("key_notification_color",prefs.getNotificationColor());
        intent.putExtra("key_notification_group_key",prefs.getNotificationGroupKey());
        intent.putExtra("key_notification_group_summary",prefs.isNotificationGroupSummary());
    }

    public static void startMainService(Context context,String action,String devVin) {
        // Bails out with a toast and an error log when notifications are disabled, so no service
        // start is attempted.
        if(!NotificationChecker.isNotificationEnabled(context)){
            Toast.makeText(context,"App的通知权限未打开，可能会影响到自动连接功能",Toast.LENGTH_LONG).show();
            ActionLogger.logError(AliveKeeper.class,"notifications not enabled，can't start service");
            return;
        }
        ActionLogger.logDebug(AliveKeeper.class,"try to start main service");
        Intent intent = new Intent(context, DigitalKeyService.class);
        intent.putExtra("key_action_name", action);
        intent.putExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN", devVin);
        initNotificationConfig(context,intent);
        // Android O and later require startForegroundService for background starts, and the
        // started service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Re-delivers a new action and VIN to an already running service through onStartCommand and
     * does nothing if it is not running; unlike startMainService, it skips the notification check.
     */
    public static void updateMainService(Context context,String action,String devVin) {
        if(DigitalKeyManager.isServiceRunning(context, DigitalKeyManager.serviceClassName)){
            Intent intent = new Intent(context, DigitalKeyService.class);
            intent.putExtra("key_action_name", action);
            intent.putExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN", devVin);
            initNotificationConfig(context,intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    /**
     * Stops the service whether or not it is running; stopService just returns false in the latter
     * case.
     */
    public static void stopMainService(Context context) {
        ActionLogger.logDebug(AliveKeeper.class,"stopMainService");
        context.stopService(new Intent(context, DigitalKeyService.class));
    }
}
