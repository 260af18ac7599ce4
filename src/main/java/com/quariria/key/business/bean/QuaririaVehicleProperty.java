package com.quariria.key.business.bean;

import android.support.annotation.NonNull;

import com.quariria.key.tools.DKString;

/**
 * 车辆信息: vin, 蓝牙 id (MAC 或蓝牙名), ven 码与钥匙安全策略
 */
public class QuaririaVehicleProperty {

    /**
     * 车辆 vin
     */
    private String vin;

    /**
     * 蓝牙 id, 车辆蓝牙的 MAC 地址或名称
     */
    private String bleId;

    /**
     * ven 码 (激活码)
     */
    private String ven;

    /**
     * 钥匙安全策略, 2 表示 PKI (证书), 其他为对称密钥
     */
    private int vehicleSecureKeyPolicy;

    public String getVin() {
        return vin;
    }

    /**
     * Setters return this so the property can be built in one chain.
     */
    public QuaririaVehicleProperty setVin(String vin) {
        this.vin = vin;
        return this;
    }

    public String getBleId() {
        return bleId;
    }

    public QuaririaVehicleProperty setBleId(String bleId) {
        this.bleId = bleId;
        return this;
    }

    public String getVen() {
        return ven;
    }

    public QuaririaVehicleProperty setVen(String ven) {
        this.ven = ven;
        return this;
    }

    public int getVehicleSecureKeyPolicy() {
        return vehicleSecureKeyPolicy;
    }

    public QuaririaVehicleProperty setVehicleSecureKeyPolicy(int vehicleSecureKeyPolicy) {
        this.vehicleSecureKeyPolicy = vehicleSecureKeyPolicy;
        return this;
    }

    /**
     * One-line text for logs; the vin goes through DKString.captchaString.
     */
    public String getDescription() {
        return "vin=" + DKString.captchaString(vin) + ", bleId=" + bleId
                + ", vehicleSecureKeyPolicy=" + vehicleSecureKeyPolicy;
    }

    @NonNull
    @Override
    public String toString() {
        return "QuaririaVehicleProperty{" + getDescription() + '}';
    }
}
