/*
 * One vehicle model's entry in the command file, read by Gson. Any field the file omits stays
 * null. commandList has the type QuaririaCommandPool.initCommand takes, and that method drops null
 * entries and accepts null.
 */
package com.quariria.key.config.vehiclecommand.bean;

import com.quariria.key.config.vehicleinfo.convert.Regulation;

import java.util.ArrayList;

/**
 * 一个车型的配置: 车型, 车控指令列表与车辆信息解析规则
 */
public class VehicleItemBean {

    private String model;

    private ArrayList<CommandBean> commandList;

    private Regulation vehicleInfo;

    public String getModel() {
        return model;
    }

    public ArrayList<CommandBean> getCommandList() {
        return commandList;
    }

    public Regulation getVehicleInfo() {
        return vehicleInfo;
    }
}
