/*
 * Builds the request body for an SE root certificate from a CSR, a vehicle CSR and a VIN through
 * chained setters. Gson writes vehicleCsr as "vehicleCsr" and vin as "vin", and when reading it
 * also accepts "vCsr" and "vinNo". The csr field has no annotation, so it keeps its field name.
 */
package com.quariria.key.components.implementation.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 申请SE根证书
 *
 */
public class SERootCertIssueBean {

    /**
     * CSR
     * 设备注册签发请求数据
     */
    private String csr;
    /**
     * 设备注册签发加密请求
     */
    @SerializedName(value ="vehicleCsr",alternate = "vCsr")
    private String vehicleCsr;
    /**
     * 车辆车架号
     */
    @SerializedName(value ="vin",alternate = "vinNo")
    private String vin;

    public SERootCertIssueBean setCsr(String csr) {
        this.csr = csr;
        return this;
    }

    public SERootCertIssueBean setVehicleCsr(String vehicleCsr) {
        this.vehicleCsr = vehicleCsr;
        return this;
    }

    public SERootCertIssueBean setVin(String vin) {
        this.vin = vin;
        return this;
    }
}
