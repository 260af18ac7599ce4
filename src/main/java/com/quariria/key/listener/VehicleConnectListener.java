package com.quariria.key.listener;

import com.quariria.key.exception.QuaririaException;

import java.util.List;
import java.util.Map;

/**
 * 车辆连接状态与车辆数据回调. Every method does nothing by default; override the ones needed.
 */
public class VehicleConnectListener {

    /**
     * 车辆连接成功
     */
    public void onConnected(String vin) {
    }

    /**
     * 车辆连接失败
     */
    public void onConnectFail(String vin, QuaririaException exception) {
    }

    /**
     * 车辆断开连接
     */
    public void onDisconnect(String vin) {
    }

    /**
     * 蓝牙配对完成
     */
    public void onPairCompleted(String vin) {
    }

    /**
     * 收到配对码
     */
    public void onReceivePairCode(String vin, String pairCode) {
    }

    /**
     * 收到按配置解析后的车辆信息
     */
    public void onReceiveVehicleInfo(String vin, Map<String, Map<String, Object>> vehicleInfoMap) {
    }

    /**
     * 收到未解析的车辆状态
     */
    public void onReceiveVehicleStatus(String vin, byte[] status) {
    }

    /**
     * 离车告警
     */
    public void onReceiveWarningsWhenLeaveCar(List<Integer> warnings) {
    }

    /**
     * 离车告警, 带车辆 vin
     */
    public void onReceiveWarningsWhenLeaveCar(String vin, List<Integer> warnings) {
    }

    /**
     * 收到外设透传的(已解密)数据
     */
    public void onReceiveDataFromPeripheral(String vin, byte[] data) {
    }

    /**
     * 车辆请求标定
     */
    public void onCalibrateRequest() {
    }

    /**
     * 车辆请求标定, 带车辆 vin
     */
    public void onCalibrateRequest(String vin) {
    }
}
