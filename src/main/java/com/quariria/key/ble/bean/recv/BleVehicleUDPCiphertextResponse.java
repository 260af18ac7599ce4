package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 车端主动上报的 UDP 通道密文，解密后交给 onReceiveDataFromPeripheral
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleVehicleUDPCiphertextResponse.CHANNEL))
public class BleVehicleUDPCiphertextResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0x96;
}
