package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 车端主动下发的泊车挑战码：data 至少 8 字节，[6] 为循环计数，末字节为校验和；应答为 data[0] ^ data[1]
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleVehicleChallengeInfoResponse.CHANNEL))
public class BleVehicleChallengeInfoResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0x95;

}
