package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 多模块标定指令的应答 (车控通道)，0xF3 完成，0x5A 进行中
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleMultiCalibrationResponse.CHANNEL))
public class BleMultiCalibrationResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0x90;
}
