package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 车端主动上报的泊车信息：data 至少 12 字节，[10] 为 0-15 循环计数，[11] 为校验和 (之前各字节之和 ^ 0xFF)
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleVehicleParkInfoResponse.CHANNEL))
public class BleVehicleParkInfoResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0x94;

}
