package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 校验随机数的应答
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = VerifyRandomResponse.CHANNEL))
public class VerifyRandomResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = 0x01;
}
