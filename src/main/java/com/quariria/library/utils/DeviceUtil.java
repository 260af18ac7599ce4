/*
 * Produces a per-install identifier and caches it through SaverOps. When the base permissions are
 * granted, the ID is the MD5 of the Wi-Fi MAC address joined with the telephony device ID;
 * otherwise, or when both parts are empty, it falls back to an MD5 of a timestamp plus random
 * characters kept under a separate key. Once a hardware-based ID is stored, it is returned on
 * every later call.
 */
package com.quariria.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quariria.library.BaseApp;
import com.quariria.library.R;
import com.quariria.library.permission.PermissionManager;
import com.quariria.library.permission.Permissions;
import com.quariria.library.saver.SaverOps;

/**
 * 设备工具类
 */
@SuppressWarnings("all")
public class DeviceUtil {

    private static String getCustomIdentity() {
        // Created once and committed, so later calls without permission return the same value; the
        // MD5 of "custom_" + millis + 8 random characters gives 32 uppercase hex characters.
        String customIdentity = SaverOps.getInstance().getString(R.string.android_custom_identity, "");
        if (TextUtils.isEmpty(customIdentity)) {
            customIdentity = MD5Util.getMD5String("custom_" + System.currentTimeMillis() + StringUtil.getRandomString(8));
            SaverOps.getInstance().commitString(R.string.android_custom_identity, customIdentity);
        }
        return customIdentity;
    }

    /**
     * 获取app的唯一识别码
     * 如果有权限就返回由mac和deviceId为原因得到的字符串
     * 如果没有权限就返回自定义的标识
     *
     * @return 获取app的唯一识别码
     */
    public static String getDeviceId() {
        String deviceId = SaverOps.getInstance().getString(R.string.android_last_identity, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdentity(BaseApp.getInstance());
            // An empty result is committed too, but an empty stored value is recomputed on the
            // next call, so granting permission later switches the result from the custom identity
            // to the hardware one.
            SaverOps.getInstance().commitString(R.string.android_last_identity, deviceId);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getCustomIdentity();
        }
        return deviceId;
    }

    /**
     * 获取设备标识
     *
     * @param context 上下文
     * @return 设备标识
     */
    private static String getDeviceIdentity(@NonNull Context context) {
        String serialNo = "";
        if (PermissionManager.getInstance().hasPermission(context, Permissions.getBasePermission())) {
            String macAddress = getMacAddress(context);
            String telephoneDeviceId = getTelephoneDeviceId(context);
            // If both parts are empty the concatenation is "", for which MD5Util returns "", so
            // getDeviceId falls back to the custom identity.
            serialNo = MD5Util.getMD5String(macAddress + telephoneDeviceId);
        }
        return serialNo;
    }

    /**
     * 获取设备Mac标识
     *
     * @param context 上下文
     * @return Mac标识
     */
    @SuppressLint("HardwareIds")
    private static String getMacAddress(@NonNull Context context) {
        String macAddress = "";
        try {
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr != null && wifiMgr.getConnectionInfo() != null) {
                macAddress = wifiMgr.getConnectionInfo().getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // That fixed address is treated like a missing one, so it never feeds into the hash.
        if (TextUtils.isEmpty(macAddress) || "02:00:00:00:00:00".equals(macAddress)) {
            macAddress = "";
        }
        return macAddress;
    }

    /**
     * 获取设备ID
     *
     * @param context 上下文
     * @return 设备ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getTelephoneDeviceId(@NonNull Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null from getDeviceId and an exception both end as "", so the concatenation in
        // getDeviceIdentity never contains the text null.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        return deviceId;
    }
}
