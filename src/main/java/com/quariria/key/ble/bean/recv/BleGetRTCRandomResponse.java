/*
 * Reply carrying the random value and the vehicle time. Success means result 0 only, and both
 * getters read fixed slices of data through hex.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 读取 RTC 随机数的应答：data 为 [随机数 8 字节][车端时间 4 字节，秒，大端]
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleGetRTCRandomResponse.CHANNEL))
public class BleGetRTCRandomResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = 0x15;

    public boolean isSuccess() {
        return result == RESULT_OK;
    }

    /** 随机数的字节数 */
    public static final int RANDOM_LENGTH = 8;
    /** 车端时间的字节数 */
    public static final int TIME_LENGTH = 4;

    /**
     * @return 随机数的十六进制文本
     */
    public String getRandom() {
        return hex(0, RANDOM_LENGTH);
    }

    /**
     * @return 车端时间的十六进制文本
     */
    public String getTime() {
        // Reads bytes 8 to 11, and hex clamps the range on a short body. For example, 10 body
        // bytes give a 4-character string, and 8 or fewer give an empty one.
        return hex(RANDOM_LENGTH, RANDOM_LENGTH + TIME_LENGTH);
    }
}
