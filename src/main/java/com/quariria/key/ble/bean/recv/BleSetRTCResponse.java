/*
 * Reports whether the vehicle accepted the RTC time that was written on channel 0x05.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 设置 RTC 时间的应答，result 为 0 表示车端已设置
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleSetRTCResponse.CHANNEL))
public class BleSetRTCResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = 0x05;

    /**
     * True only when result equals RESULT_OK. Any other value means the vehicle did not set the
     * time.
     */
    public boolean isSuccess() {
        return result == RESULT_OK;
    }
}
