package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 车端主动上报的车辆信息 (密文)，交给 VehicleInfoParser2
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleVehicleInfoResponse.CHANNEL))
public class BleVehicleInfoResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0x91;
}
