package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 内部调试密文指令 (标定调试开关) 的应答，0xF3 为成功
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleInnerCustomCiphertextResponse.CHANNEL))
public class BleInnerCustomCiphertextResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = 0x07;
}
