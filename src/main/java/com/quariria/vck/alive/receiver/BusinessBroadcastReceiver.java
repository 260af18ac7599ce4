/*
 * Handles vehicle business broadcasts, branching on the integer actionType extra, and does nothing
 * while monitoring is disabled in KeepAlivePrefs. A connect request first tries a reconnect
 * through a helper class found by reflection; only if that does not return true are the three
 * onVehicleFind hooks called, which are empty here and meant for a subclass to override. A
 * disconnect request calls the helper's disconnect method the same way. A log request maps the
 * level to a LogUtils method and invokes it by reflection. Every reflection failure is caught and
 * logged, and a failed connect attempt counts as false.
 */
package com.quariria.vck.alive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.quariria.vck.alive.prefs.KeepAlivePrefs;
import com.quariria.vck.alive.util.ActionLogger;

import java.lang.reflect.Method;

public class BusinessBroadcastReceiver extends BroadcastReceiver {
    /**
     * ActionLogger builds its forwarded log intents with this action and with KEY_ACTION_TYPE set
     * to ACTION_TYPE_ALIVE_LOG.
     */
    public static final String ACTION_VEHICLE_BUSINESS = "com.quariria.vck.alive.service.ACTION_VEHICLE_BUSINESS";
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final int ACTION_TYPE_CONNECT = 1;
    public static final int ACTION_TYPE_DISCONNECT = 2;
    public static final int ACTION_TYPE_ALIVE_LOG = 32;

    @Override
    public void onReceive(Context context, Intent intent) {
        KeepAlivePrefs prefs = KeepAlivePrefs.getInstance(context);
        if (!prefs.isMonitorEnabled()) {
            return;
        }
        // A missing actionType extra reads as -1, which matches no branch, so such intents are
        // ignored.
        if (ACTION_TYPE_CONNECT == intent.getIntExtra(KEY_ACTION_TYPE, -1)) {
            ActionLogger.logInfo(BusinessBroadcastReceiver.class, "on scan find car ！！！！");
            String vin = intent.getStringExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN");
            // True means the helper handled the reconnect itself, so the hooks are skipped.
            if (canReconnectSelf(context, vin)) {
                return;
            }
            // All three hook overloads run in this order; the third one gets an empty deviceMac.
            onVehicleFind(context.getApplicationContext(), vin);
            onVehicleFind(vin);
            onVehicleFind(context.getApplicationContext(), vin, "");
        } else if (ACTION_TYPE_DISCONNECT == intent.getIntExtra(KEY_ACTION_TYPE, -1)) {
            ActionLogger.logInfo(BusinessBroadcastReceiver.class, "on scan find car ！！！！");
            String vin = intent.getStringExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN");
            // The helper's result is not used; any failure is only logged.
            disconnectSelf(context, vin);
        } else if (ACTION_TYPE_ALIVE_LOG == intent.getIntExtra(KEY_ACTION_TYPE, -1)) {
            // Falls back to Log.DEBUG when the level extra is missing.
            int level = intent.getIntExtra("alive_action_log_level", Log.DEBUG);
            String tag = intent.getStringExtra("alive_action_log_tag");
            String msg = intent.getStringExtra("alive_action_log_msg");
            invokeAliveLog(level, tag, msg);
        }
    }

    /**
     * 执行一次连接
     */
    private boolean canReconnectSelf(Context context, String vin) {
        try {
            // The helper is looked up by name at run time; if the class or method is missing, the
            // exception is caught and false is returned, so the onVehicleFind hooks run.
            Class<?> cls = Class.forName("com.quariria.key.alive.AliveToConnectHelper");
            Method method = cls.getDeclaredMethod("tryToConnect", Context.class, String.class);
            // The first argument to Method.invoke is the receiver, which is ignored when the
            // method is static.
            Object result = method.invoke(cls, context, vin);
            // A null or non-Boolean result falls through to false.
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (Exception ex) {
            ActionLogger.logError(this, "reflect to AliveToConnectHelper failed !!!" + ex.toString());
        }
        return false;
    }

    /**
     * 断开连接
     */
    private void disconnectSelf(Context context, String vin) {
        try {
            Class<?> cls = Class.forName("com.quariria.key.alive.AliveToConnectHelper");
            Method method = cls.getDeclaredMethod("tryToDisConnect", Context.class, String.class);
            method.invoke(cls, context, vin);
        } catch (Exception ex) {
            ActionLogger.logError(this, "reflect to AliveToConnectHelper failed !!!" + ex.toString());
        }
    }

    /**
     * 扫描发现车辆且自身未能重连时回调
     */
    public void onVehicleFind(Context context, String vin) {
    }

    /**
     * 扫描发现车辆且自身未能重连时回调
     */
    @Deprecated
    public void onVehicleFind(String vin) {
    }

    /**
     * 扫描发现车辆且自身未能重连时回调
     */
    @Deprecated
    public void onVehicleFind(Context context, String vin, String deviceMac) {
    }

    /**
     * 日志
     */
    private void invokeAliveLog(int level, String tag, String msg) {
        // A null tag produces "Alive-Process: null".
        String finalTag = "Alive-Process: " + tag;
        // A null message becomes an empty string before it is passed on.
        msg = TextUtils.isEmpty(msg) ? "" : msg;
        String methodName = "d";
        // Only ERROR and INFO get their own methods; every other level, e.g. Log.WARN (5) or
        // Log.VERBOSE (2), is logged through "d".
        switch (level) {
            case Log.ERROR:
                methodName = "e";
                break;
            case Log.INFO:
                methodName = "i";
                break;
            default:

                break;
        }
        try {
            // The target is expected to have a method named d, i or e that takes (Object, String);
            // the class is passed as the receiver.
            Class cls = Class.forName("com.quariria.key.components.implementation.log.LogUtils");
            Method method = cls.getDeclaredMethod(methodName, Object.class, String.class);
            // setAccessible lets the call reach the method even if it is not public.
            method.setAccessible(true);
            method.invoke(cls, finalTag, msg);
        } catch (Exception e) {
            // If reflection fails, only the exception is written, under the same tag; the original
            // message is dropped.
            Log.e(finalTag, "Exception throw in `" + "BusinessBroadcastReceiver" + ".java`:" + e.toString());
        }
    }
}
