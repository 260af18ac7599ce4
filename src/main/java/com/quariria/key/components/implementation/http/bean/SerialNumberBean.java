/*
 * Request body with a single serial number string, serialized under its field name and set by a
 * setter that returns this.
 */
package com.quariria.key.components.implementation.http.bean;

/**
 * 启动证书下载
 *
 */
public class SerialNumberBean {


    /**
     * 车辆序列号 SerialNumber
     */
    private String serialNumber;


    public SerialNumberBean setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }
}
