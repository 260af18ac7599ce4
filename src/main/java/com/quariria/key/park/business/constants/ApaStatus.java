package com.quariria.key.park.business.constants;

/**
 * Apa 状态定义
 * 
 */

public class ApaStatus {

	/** IDLE 状态 **/
	public static final int APA_STANDBY = 0x01;
	/** 搜寻状态 **/
	public static final int APA_SEARCHING = 0x02;
	/** 启动自动泊车后 **/
	public static final int APA_GUIDANCE_ACTIVE = 0x03;
	/** 车辆泊车完成状态 **/
	public static final int APA_COMPLETE = 0x04;
	/** 自动泊车结束，泊车失败,需要取消 **/
	public static final int APA_FAILURE = 0x05;


}
