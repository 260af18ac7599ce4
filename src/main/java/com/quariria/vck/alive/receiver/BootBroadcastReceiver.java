/*
 * Turns boot and connection-state broadcasts into calls that start, restart or update the main
 * keep-alive service through AliveKeeper, but only while monitoring is enabled in KeepAlivePrefs.
 * Boot-style actions restart the service with a system-restart reason and an empty VIN. A
 * connect-success broadcast starts it only if it carries a VIN. The listed connection, Bluetooth,
 * heartbeat and user-present actions forward the action and VIN (which may be absent) as an
 * update. Any other action is ignored.
 */
package com.quariria.vck.alive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quariria.vck.alive.AliveKeeper;
import com.quariria.vck.alive.prefs.KeepAlivePrefs;
import com.quariria.vck.alive.util.ActionLogger;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no action are dropped before anything is logged or read from prefs.
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        ActionLogger.logInfo(BootBroadcastReceiver.class, "onReceive action: " + intent.getAction());
        KeepAlivePrefs prefs = KeepAlivePrefs.getInstance(context);
        // Checked after logging, so broadcasts ignored while monitoring is off still appear in the
        // log.
        if (!prefs.isMonitorEnabled()) {
            return;
        }

        switch (intent.getAction()) {
            case Intent.ACTION_BOOT_COMPLETED:
                restartService(context);
                return;
            case Intent.ACTION_REBOOT:
                restartService(context);
                return;
            // Vendor quick-boot and boot-completed variants are treated the same as a normal boot.
            case "android.intent.action.QUICKBOOT_POWERON":
            case "com.htc.intent.action.QUICKBOOT_POWERON":
            case "com.oem.intent.action.BOOT_COMPLETED":
                restartService(context);
                return;
            case "com.quariria.vck.alive.service.ACTION_CONNECT_SUCCESS":
                startService(context, intent);
                return;
            case "com.quariria.vck.alive.service.ACTION_CONNECT_FAILED":
            case "com.quariria.vck.alive.service.ACTION_DISCONNECT_MANUAL":
            case "com.quariria.vck.alive.service.ACTION_BLUETOOTH_OPEN":
            case "com.quariria.vck.alive.service.ACTION_BLUETOOTH_OFF":
            case "com.quariria.vck.alive.service.USER_PRESENT":
            case "com.quariria.vck.alive.service.ACTION_SDK_HEARTBEAT":
            case "com.quariria.vck.alive.service.ACTION_DISCONNECT_AUTO":
                updateService(context, intent);
                return;
            // Start-connect takes the same update path as the group above.
            case "com.quariria.vck.alive.service.ACTION_START_CONNECT":
                updateService(context, intent);
                return;
            default:
                break;
        }
    }

    private void restartService(Context context) {
        // A system restart carries no VIN, so an empty string is passed.
        AliveKeeper.startMainService(context, "com.quariria.vck.alive.service.RESTART_BY_SYSTEM", "");
    }

    private void startService(Context context, Intent intent) {
        String vin = intent.getStringExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN");
        // Without a VIN the connect-success event is logged and the service is not started.
        if (TextUtils.isEmpty(vin)) {
            ActionLogger.logInfo(this, "don't have  vin, can't start service");
            return;
        }
        AliveKeeper.startMainService(context, "com.quariria.vck.alive.service.ACTION_CONNECT_SUCCESS", vin);
    }

    private void updateService(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Unlike startService, the VIN is not checked here; a missing extra passes null to
        // updateMainService.
        String vin = intent.getStringExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN");
        AliveKeeper.updateMainService(context, action, vin);
    }

}
