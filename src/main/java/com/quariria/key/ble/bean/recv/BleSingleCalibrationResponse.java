package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 单模块标定指令的应答 (车控通道)：0xF3 完成，0x5A 进行中，0x3F 失败；
 * data 为 [指令字][标定数据]
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleSingleCalibrationResponse.CHANNEL))
public class BleSingleCalibrationResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0x90;

    /**
     * @return 所应答的标定指令字 (data[0])
     */
    public byte getAction() {
        return data.length > 0 ? data[0] : 0;
    }

    /**
     * @return 标定数据 (data[1..]) 的十六进制文本
     */
    public String getCalibrationData() {
        return hex(1, data.length);
    }
}
