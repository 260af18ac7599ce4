/*
 * Carries one custom payload for a vehicle, with its vin and a flag that chooses encrypted or
 * plain sending. The setters store values as given, and isInvalid is the only check.
 */
package com.quariria.key.business.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.tools.ByteTools;

/**
 * 发给车辆的自定义数据: vin, 数据内容, 是否加密发送
 */
public class QuaririaVehicleCustomData {

    private String vin;

    private byte[] customData;

    /**
     * true 时经安全模块加密后发送 (PKI 或对称密钥), 否则明文发送
     */
    private boolean cipher;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public byte[] getCustomData() {
        return customData;
    }

    public void setCustomData(byte[] customData) {
        this.customData = customData;
    }

    public boolean isCipher() {
        return cipher;
    }

    public void setCipher(boolean cipher) {
        this.cipher = cipher;
    }

    /**
     * Invalid without a vin or without data.
     */
    public boolean isInvalid() {
        // A null or empty vin, or null or zero-length data, makes it invalid, and the cipher flag
        // plays no part. For example, a set vin with a one-byte payload is valid either way.
        return TextUtils.isEmpty(vin) || customData == null || customData.length == 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "QuaririaVehicleCustomData{vin='" + vin + "', cipher=" + cipher
                + ", customData=" + ByteTools.hexBytes2String(customData) + '}';
    }
}
