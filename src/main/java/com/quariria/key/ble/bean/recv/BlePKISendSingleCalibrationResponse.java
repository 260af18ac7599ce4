package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * PKI 方式下发单模块标定参数的应答 (车控通道)
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BlePKISendSingleCalibrationResponse.CHANNEL))
public class BlePKISendSingleCalibrationResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0x90;
}
