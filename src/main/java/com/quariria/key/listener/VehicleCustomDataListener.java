/*
 * Success and failure both receive the same response type, so on failure the response can still be
 * inspected next to the exception.
 */
package com.quariria.key.listener;

import com.quariria.key.business.bean.QuaririaVehicleCustomDataResponse;
import com.quariria.key.exception.QuaririaException;

/**
 * 自定义数据发送结果回调. Does nothing by default.
 */
public class VehicleCustomDataListener {

    /**
     * 车辆应答, 应答数据见 response.getResponseData()
     */
    public void onSuccess(QuaririaVehicleCustomDataResponse response) {
    }

    /**
     * The response comes with the exception, so a failing call can still be tied to the request it
     * answers.
     */
    public void onFailure(QuaririaVehicleCustomDataResponse response, QuaririaException exception) {
    }
}
