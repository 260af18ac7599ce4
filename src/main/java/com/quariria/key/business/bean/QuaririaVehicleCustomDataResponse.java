/*
 * Pairs the custom data that was sent with what the vehicle returned. init copies the request's
 * fields, then setResponseData adds the reply, and both return this so the calls chain.
 */
package com.quariria.key.business.bean;

import android.support.annotation.NonNull;

import com.quariria.key.tools.ByteTools;

/**
 * 自定义数据的应答: 发送的数据与车辆返回的数据
 */
public class QuaririaVehicleCustomDataResponse {

    private String vin;

    private byte[] customData;

    private boolean cipher;

    private byte[] responseData;

    /**
     * Copies vin, data and cipher flag from the data that was sent; a null data leaves them empty.
     */
    public QuaririaVehicleCustomDataResponse init(QuaririaVehicleCustomData data) {
        if (data != null) {
            vin = data.getVin();
            // Shares the sender's array rather than copying it, so changes made to that array
            // after sending show here too.
            customData = data.getCustomData();
            cipher = data.isCipher();
        }
        return this;
    }

    public String getVin() {
        return vin;
    }

    public byte[] getCustomData() {
        return customData;
    }

    public boolean isCipher() {
        return cipher;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    /**
     * Stores the reply as given, null included; toString then prints it through
     * ByteTools.hexBytes2String.
     */
    public QuaririaVehicleCustomDataResponse setResponseData(byte[] responseData) {
        this.responseData = responseData;
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        return "QuaririaVehicleCustomDataResponse{vin='" + vin + "', cipher=" + cipher
                + ", customData=" + ByteTools.hexBytes2String(customData)
                + ", responseData=" + ByteTools.hexBytes2String(responseData) + '}';
    }
}
