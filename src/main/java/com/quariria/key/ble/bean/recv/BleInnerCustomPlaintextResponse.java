package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 内部调试明文指令的应答，0xF3 为成功
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleInnerCustomPlaintextResponse.CHANNEL))
public class BleInnerCustomPlaintextResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = 0x17;
}
