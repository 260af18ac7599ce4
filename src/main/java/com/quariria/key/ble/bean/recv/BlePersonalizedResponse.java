package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 个性化设置的应答 (车控通道)，0xF3 或 0 为成功
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BlePersonalizedResponse.CHANNEL))
public class BlePersonalizedResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0x90;
}
