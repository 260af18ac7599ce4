/*
 * Applies integrator settings to the global QuaririaSdkConfig. Each method is synchronized on the
 * class. Each one first returns 1010 unless InitBusiness reports the SDK is initialized. It
 * returns 3000 where it rejects an argument, and 0 after writing the values.
 */
package com.quariria.key.business.init;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.ble.BlePeripheralProperty;

/**
 * 配置业务层,统一对配置内容进行更改处理
 */
public class QuaririaConfigBusiness {

    /**
     * 设置规格选择 true => 2, false => 1
     *
     * @param isEnable 是否启用个性化设置
     */
    public static synchronized int enableProfileSetting(boolean isEnable) {
        if (!InitBusiness.isInitialized()) {
            return 1010;
        }
        // True maps to personalization type 2 and false to 1.
        QuaririaSdkConfig.setPersonalizationType(isEnable ? 2 : 1);
        return 0;
    }

    /**
     * 修改蓝牙属性
     *
     * @param property 蓝牙属性
     */
    public static synchronized int setBlePeripheralProperty(@NonNull BlePeripheralProperty property) {
        if (!InitBusiness.isInitialized()) {
            return 1010;
        }
        // A null or empty prefix is rejected before any field is written, so a failed call leaves
        // the earlier settings untouched.
        if (TextUtils.isEmpty(property.getBleNamePrefix())) {
            return 3000;
        }
        // The MTU must be positive; zero or a negative size gives 3000.
        if (property.getBleMtuSize() <= 0) {
            return 3000;
        }
        // Only the prefix and the MTU are checked; the name type, location type and advertising
        // type are copied as given.
        QuaririaSdkConfig.setBleNamePrefix(property.getBleNamePrefix());
        QuaririaSdkConfig.setBleNameType(property.getBleNameType());
        QuaririaSdkConfig.setBleLocationType(property.getLocationType());
        QuaririaSdkConfig.setBleMtuSize(property.getBleMtuSize());
        QuaririaSdkConfig.setBleAdvertisingType(property.getBleAdvertisingType());

        return 0;
    }

    /**
     * 设置RTC校准方式
     *
     * @param type RTC校准方式
     */
    public static synchronized int setRtcCalibrateType(int type) {
        if (!InitBusiness.isInitialized()) {
            return 1010;
        }
        // The type is stored without any range check.
        QuaririaSdkConfig.setRtcCalibrateType(type);

        return 0;
    }

    /**
     * 设置车钥匙离线数据使用时间
     *
     * @param offlineUsageTime 使用时间
     */
    public static synchronized int setShareKeyOfflineUsageTime(int offlineUsageTime) {
        if (!InitBusiness.isInitialized()) {
            return 1010;
        }
        // Zero is accepted; only negative times are rejected.
        if (offlineUsageTime < 0) {
            return 3000;
        }
        QuaririaSdkConfig.setOfflineUsageTime(offlineUsageTime);

        return 0;
    }

    /**
     * 设置车辆激活方式
     *
     * @param activationType 激活方式
     */
    public static synchronized int setVehicleActivationType(int activationType) {
        if (!InitBusiness.isInitialized()) {
            return 1010;
        }
        // The activation type is stored as given, without validation.
        QuaririaSdkConfig.setActivationType(activationType);

        return 0;
    }

}
