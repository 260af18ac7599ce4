/*
 * Request body holding a list of serial numbers under the name snList. The setter replaces the
 * default empty list with the given reference, null included.
 */
package com.quariria.key.components.implementation.http.bean;

import java.util.ArrayList;

/**
 * 启动证书下载
 *
 */
public class SerialNumbersBean {


    /**
     * 车辆序列号 SerialNumber
     */

    private ArrayList<String> snList = new ArrayList<>();

    public SerialNumbersBean setSerialNumbers(ArrayList<String> serialNumbers) {
        this.snList = serialNumbers;
        return this;
    }
}
