/*
 * Keeps process-wide app settings in static fields: app id, channel, version data, a VIN prefix
 * and the active environment, which is debug, uat or release. initAppEssential sets the
 * environment and reads version data from the package manager. The is* checks compare against
 * whatever it last set, starting from debug.
 */
package com.quariria.library.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.quariria.library.saver.SaverOps;
import com.quariria.library.utils.DeviceUtil;

public class AppConfig {
    
    private static final String ENVIRONMENT_DEBUG = "debug";
    
    private static final String ENVIRONMENT_UAT = "uat";
    
    private static final String ENVIRONMENT_RELEASE = "release";
    
    private static String channel;
    
    private static String appid = "YOUR_APP_ID";
    
    private static long   versionCode = 1;
    
    private static String versionName = "1.0";
    
    /**
     * Starts as debug, so on the first initAppEssential call isDebug() is true and the saved
     * env_index is read.
     */
    private static String environment = ENVIRONMENT_DEBUG;
    
    private static String vinPrefix = "GAC";
    
    public static String getAppid() {
        return appid;
    }
    
    public static String getChannel() {
        return channel;
    }
    
    public static String getDeviceId() {
        return DeviceUtil.getDeviceId();
    }
    
    public static String getVersionName() {
        return versionName;
    }
    
    public static String getVinPrefix() {
        return vinPrefix;
    }
    
    public static void initAppEssential(Context context, String env) {
        // -1 means no stored choice; it stays -1 unless the current environment is debug or uat.
        int envIndex = -1;
        
        if (isDebug() || isUat()) {
            envIndex = SaverOps.getInstance().getInt("env_index", -1);
        }
        
        if (envIndex == -1) {
            // A null or empty env, or "debug", selects debug; "uat" selects uat; any other string,
            // such as "prod", selects release.
            if (TextUtils.isEmpty(env) || env.equals(ENVIRONMENT_DEBUG)) {
                setEnvironment(ENVIRONMENT_DEBUG);
            } else if (env.equals(ENVIRONMENT_UAT)) {
                setEnvironment(ENVIRONMENT_UAT);
            } else {
                setEnvironment(ENVIRONMENT_RELEASE);
            }
        } else {
            // A stored index wins over env: 0 selects release, 1 debug and 2 uat; any other value,
            // such as 3, leaves the environment unchanged.
            if (envIndex == 0) {
                setEnvironment(ENVIRONMENT_RELEASE);
            } else if (envIndex == 1) {
                setEnvironment(ENVIRONMENT_DEBUG);
            } else if (envIndex == 2) {
                setEnvironment(ENVIRONMENT_UAT);
            }
        }
        
        try {
            // If this lookup fails, the exception is printed and the previous version code and
            // name stay in place.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            AppConfig.setVersionCode(info.versionCode);
            AppConfig.setVersionName(info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static boolean isDebug() {
        return environment.equals(ENVIRONMENT_DEBUG);
    }
    
    public static boolean isRelease() {
        return environment.equals(ENVIRONMENT_RELEASE);
    }
    
    public static boolean isUat() {
        return environment.equals(ENVIRONMENT_UAT);
    }
    
    public static void setAppid(String appid) {
        AppConfig.appid = appid;
    }
    
    public static void setChannel(String channel) {
        AppConfig.channel = channel;
    }
    
    private static void setEnvironment(String environment) {
        AppConfig.environment = environment;
    }
    
    public static void setVersionCode(long versionCode) {
        AppConfig.versionCode = versionCode;
    }
    
    public static void setVersionName(String versionName) {
        AppConfig.versionName = versionName;
    }
    
    public static void setVinPrefix(String vinPrefix) {
        AppConfig.vinPrefix = vinPrefix;
    }
}
