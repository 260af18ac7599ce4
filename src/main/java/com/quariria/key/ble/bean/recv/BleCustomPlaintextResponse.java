package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 自定义明文数据的应答，data 为车端回传的数据
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleCustomPlaintextResponse.CHANNEL))
public class BleCustomPlaintextResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0xE0;
}
