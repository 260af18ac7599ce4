package com.quariria.key.park.business.state;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>泊车的状态，会影响到泊车功能的正常运行</p>
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ParkState {
    /**
     * 没有发生任何事件
     */
    int STATE_NONE = 0;

    /**
     * 预接收到进入泊车指令
     */
    int STATE_PRE_RECEIVE_PARK_IN = 1;

    /**
     * 接收到进入泊车指令
     */
    int STATE_RECEIVE_PARK_IN = 2;

    /**
     * 允许进入泊车
     */
    int STATE_ENABLE_PARK_IN_START = 3;

    /**
     * 开启自动泊车引擎
     */
    int STATE_START_ENGINE = 4;

    /**
     * 重新泊车自检
     */
    int STATE_RETRY_PARK_SELF_CHECK = 5;
    
     /**
     * 车辆自检通过
     */
    int STATE_PARK_SELF_CHECK_PASSED=6;
    
    /**
     * 车辆自检未通过
     */
    int STATE_PARK_SELF_CHECK_STOP=7;

    /**
     * 处于画圈状态
     */
    int STATE_IS_IN_DRAW_CIRCLE = 8;

    /**
     * 泊车暂停状态
     */
    int STATE_IS_PARK_PAUSE = 9;
    /**
     * 泊车停止状态
     */
    int STATE_IS_PARK_STOP = 10;

    /**
     * 下电状态
     */
    int STATE_POWER_OFF = 11;

    /**
     * 泊车出库完成状态
     */
    int STATE_PARK_OUT_COMPLETE = 12;

    /**
     * 发送停止指令 DATA
     */
    int STATE_PARK_STOP_SEND_DATA = 13;

    /**
     * 引擎启动成功
     */
    int STATE_ENGINE_START_SUCCEED = 14;
    /**
     * 选择泊车方向
     */

    int STATE_DIRECTION_SELECT = 15;
    /**
     * 指引状态
     */
    int STATE_IS_GUIDANCE_ACTIVE = 16;

    /**
     * 泊车是结束状态
     */
    int STATE_IS_RPA_TERMINAL = 17;

    /**
     * 泊车入库完成
     */
    int STATE_PARK_IN_COMPLETE = 18;
    
     /**
     * 泊车完成后进入待机状态
     */
    int STATE_COMPLETE_TO_STANDBY = 19;

    /**
     * 泊车入库完成告警
     */
    int STATE_PARK_IN_COMPLETE_WARNING=20;
    /**
     *泊车入库自检通过前使能
     */
    int STATE_ENABLE_PARK_IN_SELF_CHECK=21;

    /**
     *泊车出库自检通过前使能
     */
    int STATE_ENABLE_PARK_OUT_SELF_CHECK=22;
    /**
     *泊车出库
     */
    int STATE_PARK_OUT=23;
    /**
     *撤销进入泊车
     */
    int STATE_REVOKE_PARK_IN=24;

    /**
     * 主动接收到泊车入库退出
     */
    int STATE_EXTERNAL_CANCEL_PARK=26;

}
