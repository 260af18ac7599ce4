package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 写入广播随机数的应答
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleWriteRandomResponse.CHANNEL))
public class BleWriteRandomResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = 0x40;
}
