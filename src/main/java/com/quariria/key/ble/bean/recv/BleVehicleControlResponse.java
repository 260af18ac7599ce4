package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 车控应答：result 0 成功，1 成功有提醒，2 条件不足，3 失败，4 已下发无结果，5 执行成功，6 执行中；reason 为原因码
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleVehicleControlResponse.CHANNEL))
public class BleVehicleControlResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0x90;
}
