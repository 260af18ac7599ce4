package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * PKI 方式内部调试密文指令的应答，0xF3 为成功
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BlePKIInnerCustomCiphertextResponse.CHANNEL))
public class BlePKIInnerCustomCiphertextResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = 0x07;
}
