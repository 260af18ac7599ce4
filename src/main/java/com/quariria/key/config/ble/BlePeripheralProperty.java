/*
 * Carries one set of vehicle Bluetooth parameters from the host to the SDK. The fields are written
 * only through the nested Builder and read through getters, and the private constructor means an
 * instance comes only from Builder. build hands back the same object every time, so a setter call
 * made after build still changes an instance already returned.
 */
package com.quariria.key.config.ble;

/**
 * 车辆蓝牙通信参数: 蓝牙名前缀与名称类型, 定位方式, MTU, 广播类型. 通过 {@link Builder} 创建.
 */
public class BlePeripheralProperty {

    private String bleNamePrefix;
    private int bleNameType;
    private int locationType;
    private int bleMtuSize;
    private int bleAdvertisingType;

    private BlePeripheralProperty() {
    }

    public String getBleNamePrefix() {
        return bleNamePrefix;
    }

    public int getBleNameType() {
        return bleNameType;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getBleMtuSize() {
        return bleMtuSize;
    }

    public int getBleAdvertisingType() {
        return bleAdvertisingType;
    }

    public static class Builder {
        /**
         * Every int left unset stays 0 and the prefix stays null; no default MTU is applied here,
         * unlike the 23 in QuaririaSdkConfig.
         */
        private final BlePeripheralProperty property = new BlePeripheralProperty();

        public Builder setBleNamePrefix(String bleNamePrefix) {
            property.bleNamePrefix = bleNamePrefix;
            return this;
        }

        public Builder setBleNameType(int bleNameType) {
            property.bleNameType = bleNameType;
            return this;
        }

        public Builder setLocationType(int locationType) {
            property.locationType = locationType;
            return this;
        }

        public Builder setBleMtuSize(int bleMtuSize) {
            property.bleMtuSize = bleMtuSize;
            return this;
        }

        public Builder setBleAdvertisingType(int bleAdvertisingType) {
            property.bleAdvertisingType = bleAdvertisingType;
            return this;
        }

        public BlePeripheralProperty build() {
            return property;
        }
    }
}
