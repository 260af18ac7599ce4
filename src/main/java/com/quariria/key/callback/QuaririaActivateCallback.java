package com.quariria.key.callback;

import com.quariria.key.exception.QuaririaException;

/**
 * 激活结果回调, 带车辆 vin
 */
public interface QuaririaActivateCallback {
    /**
     * 激活成功
     *
     * @param vin 车辆 vin
     */
    void onSuccess(String vin);

    /**
     * 激活失败
     *
     * @param vin       车辆 vin
     * @param exception 错误码与错误信息
     */
    void onError(String vin, QuaririaException exception);
}
