package com.quariria.key.park.listener;

import android.support.annotation.NonNull;

import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.park.business.exception.QuaririaParkInWarning;

import java.util.List;

/**
 * @Description: 停车服务监听类
 */
public class QuaririaParkListener {

    /**
     * 接收停车状态
     *
     * @param status 停车状态信息
     */
    public void onReceiveParkStatus(byte[] status) {

    }

    /**
     * 停车状态自检结果回调
     *
     * @param resultCode       停车状态自检结果
     * @param quaririaExceptions 停车状态自检异常信息列表
     */
    public void onParkSelfCheckResult(int resultCode, @NonNull List<QuaririaException>
            quaririaExceptions) {

    }

    /**
     * 停车停止回调
     *
     * @param quaririaExceptions 异常信息列表
     */
    public void onParkStop(@NonNull List<QuaririaException> quaririaExceptions) {
    }

    /**
     * 停车恢复回调
     */
    public void onParkResume() {
    }

    /**
     * 停车暂停回调
     *
     * @param quaririaExceptions 异常信息列表
     */
    public void onParkPause(@NonNull List<QuaririaException> quaririaExceptions) {
    }

    /**
     * 接收进入停车消息
     */
    public void onReceiveParkIn() {

    }

    /**
     * 进入停车完成回调
     */
    public void onParkInComplete() {

    }

    /**
     * 进入停车完成回调，附带警告数据
     *
     * @param warnings 警告信息
     */
    public void onParkInCompleteWarning(@NonNull List<QuaririaParkInWarning> warnings) {

    }

    /**
     * 撤销进入停车指令
     */
    public void onRevokeParkIn() {

    }

    /**
     * 驶出车位完成回调
     */
    public void onParkOutComplete() {

    }

    /**
     * 开始驶出车位结果
     *
     * @param resultCode       是否开启成功
     * @param quaririaExceptions 异常信息列表
     * @param quaririaVehicleCommandResponse 车辆指令响应
     */
    public void onStartParkOutResult(boolean resultCode, @NonNull List<QuaririaException>
            quaririaExceptions, QuaririaVehicleCommandResponse quaririaVehicleCommandResponse) {

    }
}
