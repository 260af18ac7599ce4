package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * PKI 方式自定义密文数据的应答
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BlePKICustomCiphertextResponse.CHANNEL))
public class BlePKICustomCiphertextResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0xE1;
}
