/*
 * Request body carrying one vehicle information string, serialized under its field name and set by
 * a setter that returns this.
 */
package com.quariria.key.components.implementation.http.bean;

/**
 * 上传车辆信息
 *
 */
public class UploadVehicleInfoBean {

    /**
     * 车辆信息
     */
    private String vehicleInfo;

    public UploadVehicleInfoBean setVehicleInfo(String vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
        return this;
    }
}
