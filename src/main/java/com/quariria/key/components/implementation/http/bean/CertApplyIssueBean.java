/*
 * Builds the JSON body of a certificate issue request through chained setters, each returning
 * this. Gson writes deviceCsr as "dkCsr", vehicleCsr as "vCsr" and vin as "vinNo", so the wire
 * names differ from the field names.
 */
package com.quariria.key.components.implementation.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 申请数字证书
 *
 */
public class CertApplyIssueBean {

    //用户注册数字证书签发请求
    @SerializedName("dkCsr")
    private String deviceCsr;
    //用户注册数字证书签发加密请求
    @SerializedName("vCsr")
    private String vehicleCsr;
    //车辆车架号
    @SerializedName("vinNo")
    private String vin;

    /**
     * 设置用户注册数字证书签发请求
     * @param deviceCsr deviceCsr
     * @return
     */
    public CertApplyIssueBean setDeviceCsr(String deviceCsr) {
        this.deviceCsr = deviceCsr;
        return this;
    }

    /**
     * 设置用户注册数字证书签发加密请求
     * @param vehicleCsr vehicleCsr
     * @return
     */
    public CertApplyIssueBean setVehicleCsr(String vehicleCsr) {
        this.vehicleCsr = vehicleCsr;
        return this;
    }

    /**
     * 设置车辆VIN号
     * @param vin
     * @return
     */
    public CertApplyIssueBean setVin(String vin) {
        this.vin = vin;
        return this;
    }


}
