/*
 * Gson target for the vehicle command file. data starts as an empty list, so a file with no data
 * key yields an empty list rather than null.
 */
package com.quariria.key.config.vehiclecommand.bean;

import java.util.ArrayList;

/**
 * 车控配置文件: {"appId":"...","data":[VehicleItemBean...]}
 */
public class JsonConfigResponse {

    private String appId;

    private ArrayList<VehicleItemBean> data = new ArrayList<>();

    public String getAppId() {
        return appId;
    }

    public ArrayList<VehicleItemBean> getData() {
        return data;
    }
}
