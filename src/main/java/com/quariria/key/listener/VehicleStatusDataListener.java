package com.quariria.key.listener;

import com.quariria.key.exception.QuaririaException;

import java.util.Map;

/**
 * 外部车辆状态数据的转换结果回调. Does nothing by default.
 */
public class VehicleStatusDataListener {

    /**
     * @param vehicleStatusMap 按配置规则转换后的车辆状态
     */
    public void onSuccess(Map<String, Map<String, Object>> vehicleStatusMap) {
    }

    public void onFailure(QuaririaException exception) {
    }
}
