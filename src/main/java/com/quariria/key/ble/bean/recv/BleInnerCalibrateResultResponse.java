package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 车端主动上报的内部标定结果，data 交给标定日志回调
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleInnerCalibrateResultResponse.CHANNEL))
public class BleInnerCalibrateResultResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0x93;
}
