/*
 * Holds the SDK's settings as static fields shared across the whole process, each read through a
 * static getter. Most fields also have a setter that stores the value as given, with no range or
 * null check, so the last call wins. The GATT version stored here is what CommandTool passes to
 * QuaririaCommandPool when it looks up a command's event id, so that version decides which variant
 * of a command is picked.
 */
package com.quariria.key.config;

import com.quariria.AppConstants;
import com.quariria.key.sdk.AlgorithmTypes;

/**
 * SDK 配置 (静态存储). 广播类型、定位方式、个性化设置类型与 RTC 校准方式为 0 表示未设置,
 * 连接时从车辆同步; GATT 版本 -1 表示未设置也未同步.
 */
public class QuaririaSdkConfig {

    /**
     * Starts as an empty string, not null; setBleNamePrefix stores whatever it gets, null
     * included.
     */
    private static String bleNamePrefix = "";
    private static int bleNameType;
    private static int bleLocationType;
    /**
     * 23 is the smallest ATT MTU every BLE link supports; the host normally sets its own value
     * through setBlePeripheralProperty.
     */
    private static int bleMtuSize = 23;
    private static int bleAdvertisingType;
    private static int personalizationType;
    /**
     * Here 0 is a real version. While this stays -1, QuaririaCommandPool.getCommand matches only
     * entries configured for -1, and otherwise falls back to the first entry with the code.
     */
    private static int gattVersion = -1;
    private static int rtcCalibrateType;
    private static int offlineUsageTime;
    private static int activationType;
    /**
     * Default path for SDK operations; setSdkServerPath replaces it whole, without checking for
     * null or a leading slash.
     */
    private static String sdkServerPath = "/sdk/apis/v3/business/operation";
    /**
     * Taken once from AppConstants.cryptoAlgorithm when the class loads; no setter in this class
     * changes it.
     */
    private static AlgorithmTypes.TaType securityType = AppConstants.cryptoAlgorithm;
    private static boolean legacyVersion;
    private static boolean hookCheck;
    private static boolean supportDebug;
    private static boolean enableHandshakeProtocol = true;
    /**
     * 握手超时时间
     */
    private static int handshakeProtocolTimeOut = 3;
    private static boolean supportAutoPair;
    private static boolean supportDirectConnect;

    private QuaririaSdkConfig() {
    }

    public static String getBleNamePrefix() {
        return bleNamePrefix;
    }

    public static void setBleNamePrefix(String prefix) {
        bleNamePrefix = prefix;
    }

    public static int getBleNameType() {
        return bleNameType;
    }

    public static void setBleNameType(int type) {
        bleNameType = type;
    }

    public static int getBleLocationType() {
        return bleLocationType;
    }

    public static void setBleLocationType(int type) {
        bleLocationType = type;
    }

    public static int getBleMtuSize() {
        return bleMtuSize;
    }

    /**
     * Any value is stored as given, even one below 23.
     */
    public static void setBleMtuSize(int mtuSize) {
        bleMtuSize = mtuSize;
    }

    public static int getBleAdvertisingType() {
        return bleAdvertisingType;
    }

    public static void setBleAdvertisingType(int type) {
        bleAdvertisingType = type;
    }

    /**
     * Reads the field that setPersonalizationType writes; the getter and setter names differ but
     * share personalizationType.
     */
    public static int getPersonalizationSettingType() {
        return personalizationType;
    }

    public static void setPersonalizationType(int type) {
        personalizationType = type;
    }

    public static int getGattVersion() {
        return gattVersion;
    }

    /**
     * Always accepted; returns 0.
     */
    public static int setGattVersion(int version) {
        // Storing -1 puts the version back in its unset state.
        gattVersion = version;
        return 0;
    }

    public static int getRtcCalibrateType() {
        return rtcCalibrateType;
    }

    public static void setRtcCalibrateType(int type) {
        rtcCalibrateType = type;
    }

    /**
     * 共享钥匙离线可用时间 (分钟)
     */
    public static int getOfflineUsageTime() {
        return offlineUsageTime;
    }

    public static void setOfflineUsageTime(int time) {
        // Any int is stored, including zero and negative values.
        offlineUsageTime = time;
    }

    public static int getActivationType() {
        return activationType;
    }

    public static void setActivationType(int type) {
        activationType = type;
    }

    public static String getSdkServerPath() {
        return sdkServerPath;
    }

    public static void setSdkServerPath(String path) {
        sdkServerPath = path;
    }

    public static AlgorithmTypes.TaType getSecurityType() {
        return securityType;
    }

    public static boolean isLegacyVersion() {
        return legacyVersion;
    }

    public static boolean isHookCheck() {
        return hookCheck;
    }

    public static boolean isSupportDebug() {
        return supportDebug;
    }

    public static boolean isEnableHandshakeProtocol() {
        return enableHandshakeProtocol;
    }

    public static void setEnableHandshakeProtocol(boolean enable) {
        enableHandshakeProtocol = enable;
    }

    public static int getHandshakeProtocolTimeOut() {
        return handshakeProtocolTimeOut;
    }

    public static void setHandshakeProtocolTimeOut(int timeOut) {
        handshakeProtocolTimeOut = timeOut;
    }

    public static boolean supportAutoPair() {
        return supportAutoPair;
    }

    public static void setSupportAutoPair(boolean support) {
        supportAutoPair = support;
    }

    public static boolean supportDirectConnect() {
        return supportDirectConnect;
    }

    public static void setSupportDirectConnect(boolean support) {
        supportDirectConnect = support;
    }
}
