package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 车端主动上报的调试日志：data 为 [类型 1/2/3][长度][ASCII 日志]
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleDebugInfoResponse.CHANNEL))
public class BleDebugInfoResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0x92;
}
