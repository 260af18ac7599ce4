/*
 * Plain holder of Bluetooth settings in public fields. The boxed Integer and Boolean types let
 * each value stay null when it was never set.
 */
package com.quariria.fundrive.datasource.network.entity;

public class BleSettingBean {

    public Integer mtu;
    public Integer gattVersion;
    public Integer offlineUsageTime;
    public Integer rtcCalibrationType;
    public Integer advertisingType;
    public Integer locationType;
    public Integer securityType;
    public Boolean profileSetting;
    public Integer peripheralNameType;
    public String prefix;
    public Integer pairType;
    public Integer activationType;
}
