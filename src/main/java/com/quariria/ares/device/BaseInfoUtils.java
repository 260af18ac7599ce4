/*
 * Collects device and app facts into a BaseInfo holder kept in a static field, and separately
 * reports the current network type on demand. fillBaseInfo reads the package manager, the Build
 * constants, the display metrics, the network interfaces and the telephony service into a fresh
 * holder, then publishes it with a single assignment. getBaseInfo returns whichever holder was
 * last assigned. A failure while reading the package, the addresses or the subscriber id falls
 * back to empty text instead of propagating.
 */
package com.quariria.ares.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device and app facts sent with the native init payload. fillBaseInfo reads them once; until then
 * getBaseInfo() holds empty fields.
 */
public final class BaseInfoUtils {
    /**
     * This class replaces the holder rather than writing into it, so a caller that kept an older
     * reference keeps seeing its values.
     */
    private static BaseInfo baseInfo = new BaseInfo();

    private BaseInfoUtils() {
    }

    public static BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public static void fillBaseInfo(Context context, String guid) {
        // Built apart from the shared holder, so the shared one is not changed field by field
        // while the reads below run.
        BaseInfo info = new BaseInfo();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.appVersion = packageInfo.versionName;
            info.appBuild = String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            info.appVersion = "";
            info.appBuild = "";
        }
        info.osPlant = "Android";
        info.osVersion = Build.VERSION.RELEASE;
        info.guid = guid;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width then height in pixels; for example, a 1080 by 2340 display gives "1080*2340".
        info.resolutionRatio = metrics.widthPixels + "*" + metrics.heightPixels;
        info.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        info.projectId = context.getPackageName();
        info.ip = getIpAddress();
        info.imsi = getImsi(context);
        info.appDevice = Build.MODEL;
        info.machine = Build.MANUFACTURER;
        baseInfo = info;
    }

    /**
     * "WIFI", "MOBILE" or "OTHER" by the active network's type, "NONE" when no network is connected.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "NONE";
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            // Any other connected type, such as ethernet, is reported as OTHER.
            default:
                return "OTHER";
        }
    }

    /**
     * The first IPv4 address that is not a loopback one, or "".
     */
    private static String getIpAddress() {
        try {
            // A null enumeration or a failure from either lookup lands in the catch below and
            // yields "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped. Interfaces are scanned in the order the system
                    // lists them, and the first match returns at once.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface readable
        }
        return "";
    }

    /**
     * The subscriber id needs READ_PHONE_STATE (and is refused to ordinary apps from Android 10
     * on); without it the field stays "".
     */
    private static String getImsi(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service or a null id both give ""; a refused permission throws,
            // and the catch below handles it.
            String imsi = manager == null ? null : manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static class BaseInfo {
        public String appVersion;
        public String appBuild;
        public String osPlant;
        public String osVersion;
        public String guid;
        public String resolutionRatio;
        public String sdkVersion;
        public String projectId;
        public String ip;
        public String imsi;
        public String appDevice;
        public String machine;
    }
}
