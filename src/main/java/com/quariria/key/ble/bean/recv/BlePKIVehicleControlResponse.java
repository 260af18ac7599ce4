package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * PKI 方式的车控应答，结果含义同 BleVehicleControlResponse
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BlePKIVehicleControlResponse.CHANNEL))
public class BlePKIVehicleControlResponse extends BleVehicleControlResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0x90;

}
