package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 下发多模块标定参数的应答 (车控通道)
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleSendMultiCalibrationResponse.CHANNEL))
public class BleSendMultiCalibrationResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0x90;
}
