/*
 * One static access point for BLE and SDK settings. Most BLE values, such as location, advertising
 * and name types, the name prefix, MTU size and GATT version, come from QuaririaSdkConfig; the
 * vehicle debug log level and switch come from the CollectStrategy singleton; the read-device and
 * vehicle-status checks come from FeatureFlags. Nothing is cached here, so a change in any of
 * those sources appears on the next call.
 */
package com.quariria.key.config;

import com.quariria.key.components.dependence.analytics2.CollectStrategy;
import com.quariria.key.sdk.AlgorithmTypes;
import com.quariria.key.sdk.FeatureFlags;

/**
 * Static facade. Most values are read from QuaririaSdkConfig, CollectStrategy or FeatureFlags on
 * each call, while the UUIDs and some types are fixed here.
 */
public class SDKConfigManager {
    /**
     * These UUIDs follow the Bluetooth base UUID layout, with a 16-bit short id in the first
     * block.
     */
    private static final String BLE_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String BLE_CHARACTERISTIC_WRITE_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    private static final String BLE_CHARACTERISTIC_NOTIFY_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";

    private static final String BLE_PAIR_STATUS_SERVICE_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private static final String BLE_PAIR_STATUS_CHARACTERISTIC_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";

    private static final String STB_BLE_SERVICE_UUID = "0000ffa0-0000-1000-8000-00805f9b34fb";


    /**
     * Standard Client Characteristic Configuration descriptor (0x2902); unlike the other UUIDs it
     * is public and has no getter.
     */
    public static final String BLE_CHARACTERISTIC_DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Fixed value here, not read from QuaririaSdkConfig.
     */
    public static int getEventTrackType() {
        return 2;
    }

    public static int getBleLocationType() {
        return QuaririaSdkConfig.getBleLocationType();
    }

    public static int getBleAdvertisingType() {
        return QuaririaSdkConfig.getBleAdvertisingType();
    }

    public static int getBleNameType() {
        return QuaririaSdkConfig.getBleNameType();
    }

    public static String getBlePeripheralPrefix() {
		return QuaririaSdkConfig.getBleNamePrefix();
    }

    public static int getMTUSize() {
        return QuaririaSdkConfig.getBleMtuSize();
    }

    public static int getPersonalizationSettingType() {
        return QuaririaSdkConfig.getPersonalizationSettingType();
    }

    public static int getGattVersion() {
        return QuaririaSdkConfig.getGattVersion();
    }

    public static boolean isMultiPeripheralMultiConnect() {
        // True only when the location type from QuaririaSdkConfig equals 4; every other value
        // returns false.
        return getBleLocationType() == 4;
    }

    public static String getStbBleServiceUUID() {
        return STB_BLE_SERVICE_UUID;
    }

    public static String getBlePairStatusServiceUuid() {
        return BLE_PAIR_STATUS_SERVICE_UUID;
    }

    public static String getBlePairStatusCharacteristicUuid() {
        return BLE_PAIR_STATUS_CHARACTERISTIC_UUID;
    }

    /**
     * Backed by FeatureFlags.isForced, while isEnableVehicleStatus uses FeatureFlags.isEnabled;
     * the two are separate checks.
     */
    public static boolean isEnableReadBleDevice() {
        return FeatureFlags.isForced();
    }

    public static boolean isEnableVehicleStatus() {
        return FeatureFlags.isEnabled();
    }

    /**
     * Fixed at 0 and not read from any configuration.
     */
    public static int getHttpSignatureType() {
        return 0;
    }

    /**
     * Both debug values are read from the CollectStrategy singleton on every call.
     */
    public static int getVehicleDebugLogLevel() {
        return CollectStrategy.getInstance().getVehicleLogLevel();
    }

    public static boolean isEnableVehicleDebug() {
        return CollectStrategy.getInstance().isVehicleLogEnabled();
    }

    public static String getSdkServerPath() {
        return QuaririaSdkConfig.getSdkServerPath();
    }


    public static String getBleServiceUUID() {
        return BLE_SERVICE_UUID;
    }

    public static String getBleCharacteristicWriteUUID() {
        return BLE_CHARACTERISTIC_WRITE_UUID;
    }

    public static String getBleCharacteristicNotifyUUID() {
        return BLE_CHARACTERISTIC_NOTIFY_UUID;
    }

    public static int getRtcCalibrateType() {
        return QuaririaSdkConfig.getRtcCalibrateType();
    }

    public static AlgorithmTypes.TaType getSecurityType() {
        return QuaririaSdkConfig.getSecurityType();
    }

    public static boolean isLegacyVersion() {
        return QuaririaSdkConfig.isLegacyVersion();
    }

    public static boolean isHookCheck() {
        return QuaririaSdkConfig.isHookCheck();
    }

    public static int getOfflineUsageTime() {
        return QuaririaSdkConfig.getOfflineUsageTime();
    }

    /**
     * Delegates to QuaririaSdkConfig.getActivationType; the method names differ between the two
     * classes.
     */
    public static int getActivateType() {
        return QuaririaSdkConfig.getActivationType();
    }

    public static boolean isSupportDebug() {
        return QuaririaSdkConfig.isSupportDebug();
    }
}
