package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 从模块 (STB) 的认证信息，整条报文交给 SlaveBusinessManager
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleStbAuthInfoResponse.CHANNEL))
public class BleStbAuthInfoResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0x97;
}
