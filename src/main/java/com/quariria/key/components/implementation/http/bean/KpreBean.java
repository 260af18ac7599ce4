/*
 * Request body carrying only the vehicle VIN under the JSON key "vin", set through a setter that
 * returns this for chaining.
 */
package com.quariria.key.components.implementation.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 获取密钥预置协商
 *
 */
public class KpreBean {


    /**
     * 车辆vin
     */
    @SerializedName("vin")
    private String vin;

    public KpreBean setVin(String vin) {
        this.vin = vin;
        return this;
    }
}
