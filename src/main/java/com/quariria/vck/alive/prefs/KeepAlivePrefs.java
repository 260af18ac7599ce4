/*
 * Process-wide singleton over a private SharedPreferences file that holds keep-alive notification
 * settings, the monitor flag and a set of vehicle VINs. Each setter writes asynchronously with
 * apply. Each getter supplies a default when its key is absent, so callers can read before
 * anything was configured.
 */
package com.quariria.vck.alive.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.quariria.vck.alive.R;

import java.util.HashSet;
import java.util.Set;

public class KeepAlivePrefs {

    private SharedPreferences prefs;
    private static final String PREF_FILE_NAME = "dk_keep_alive.sp";
    private static final String KEY_NOTIFICATION_ID = "key_notification_id";
    private static final String KEY_NOTIFICATION_ICON_ID = "key_notification_icon_id";
    private static final String KEY_NOTIFICATION_TITLE = "key_notification_title";
    private static final String KEY_NOTIFICATION_COLOR = "key_notification_color";
    private static final String KEY_NOTIFICATION_ACTION = "key_notication_action";

    private static final String KEY_NOTIFICATION_GROUP_KEY = "key_notification_group_key";
    private static final String KEY_NOTIFICATION_GROUP_SUMMARY = "key_notification_group_summary";
    private static final String KEY_VEHICLE_VIN_SET="key_vehicle_vin_set";
    private static final String KEY_ENABLE_MONITOR="key_enable_monitor";

    /**
     * Created lazily on the first getInstance call; the Context is used only to open the
     * preferences and is not kept.
     */
    private static KeepAlivePrefs instance;

    private KeepAlivePrefs(Context context) {
        // MODE_PRIVATE makes the file readable only by this app's uid.
        prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static KeepAlivePrefs getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new KeepAlivePrefs(context);
        }
        return instance;
    }

    public void setMonitorEnabled(boolean isEnable){
        prefs.edit().putBoolean(KEY_ENABLE_MONITOR,isEnable).apply();
    }

    public boolean isMonitorEnabled(){
        // Defaults to true, so monitoring counts as enabled until it is explicitly turned off.
        return prefs.getBoolean(KEY_ENABLE_MONITOR,true);
    }

    public void setNotificationId(int id) {
        prefs.edit().putInt(KEY_NOTIFICATION_ID, id).apply();
    }

    public int getNotificationIconId() {
        // Falls back to the library's own notification drawable when no icon was configured.
        return prefs.getInt(KEY_NOTIFICATION_ICON_ID, R.drawable.ic_dk_notification);
    }

    public void setNotificationColor(String color) {
        prefs.edit().putString(KEY_NOTIFICATION_COLOR, color).apply();
    }

    public String getNotificationColor() {
        return prefs.getString(KEY_NOTIFICATION_COLOR, "");
    }

    public void setNotificationIconId(int resId) {
        prefs.edit().putInt(KEY_NOTIFICATION_ICON_ID, resId).apply();
    }

    public int getNotificationId() {
        // The default notification id 1024 applies until setNotificationId is called.
        return prefs.getInt(KEY_NOTIFICATION_ID, 1024);
    }

    public void setNotificationTitle(String content) {
        prefs.edit().putString(KEY_NOTIFICATION_TITLE, content).apply();
    }

    public void setNotificationAction(String action) {
        prefs.edit().putString(KEY_NOTIFICATION_ACTION, action).apply();
    }

    public String getNotificationAction() {
        return prefs.getString(KEY_NOTIFICATION_ACTION,"com.quariria.notification.ACTION");
    }


    public void setVehicleVinSet(Set<String> value) {
        prefs.edit().putStringSet(KEY_VEHICLE_VIN_SET, value).apply();
    }

    public  Set<String> getVehicleVinSet() {
        // Returns a fresh empty HashSet when no set has been stored.
        return prefs.getStringSet(KEY_VEHICLE_VIN_SET,new HashSet<String>());
    }

    /**
     * Stores the group key and whether this notification is the group summary; the two values are
     * written by separate apply calls.
     */
    public void setNotificationGroup(String key, boolean notificationGroupSummary) {
        prefs.edit().putString(KEY_NOTIFICATION_GROUP_KEY, key).apply();
        prefs.edit().putBoolean(KEY_NOTIFICATION_GROUP_SUMMARY, notificationGroupSummary).apply();
    }

    public boolean isNotificationGroupSummary() {
        // Defaults to true, so without configuration the notification is treated as the summary of
        // group "DigitalKey".
        return prefs.getBoolean(KEY_NOTIFICATION_GROUP_SUMMARY, true);
    }

    public String getNotificationGroupKey() {
        return prefs.getString(KEY_NOTIFICATION_GROUP_KEY, "DigitalKey");
    }

    public String getNotificationTitle() {
        return prefs.getString(KEY_NOTIFICATION_TITLE, "数字钥匙");
    }
}
