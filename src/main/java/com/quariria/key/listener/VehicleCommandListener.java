package com.quariria.key.listener;

import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.exception.QuaririaException;

/**
 * 车控指令结果回调. Every method does nothing by default; override the ones needed.
 */
public class VehicleCommandListener {

    /**
     * 指令已发送
     */
    public void onSendSuccess(QuaririaVehicleCommandResponse response) {
    }

    /**
     * 指令发送失败
     */
    public void onSendFail(QuaririaVehicleCommandResponse response, QuaririaException exception) {
    }

    /**
     * 车辆执行中
     */
    public void onExecuting(QuaririaVehicleCommandResponse response) {
    }

    /**
     * 车辆执行成功
     */
    public void onExecuteSuccess(QuaririaVehicleCommandResponse response) {
    }

    /**
     * 车辆执行失败
     */
    public void onExecuteFail(QuaririaVehicleCommandResponse response, QuaririaException exception) {
    }

    /**
     * 是否直接返回车控原始数据 (裸数据通道), 默认否
     */
    public boolean isEnableCommandRawDataReturn() {
        return false;
    }

    /**
     * 指定车辆是否直接返回车控原始数据, 默认否
     */
    public boolean isEnableCommandRawDataReturn(String vin) {
        return false;
    }

    /**
     * 车控原始数据; 失败时 data 为 null, 成功时 exception 为 null
     */
    public void onReceiveCommandRawData(byte[] data, QuaririaException exception) {
    }

    /**
     * 车控原始数据, 带车辆 vin
     */
    public void onReceiveCommandRawData(String vin, byte[] data, QuaririaException exception) {
    }
}
