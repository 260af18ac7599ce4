/*
 * Reply to the second activation step. getResultData hex-encodes the entire body, and this class
 * does not check the result byte.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * AES 激活第二步 (校验签名) 的应答：data 为车端的校验数据
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleBindVerifyResponse.CHANNEL))
public class BleBindVerifyResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = 0x21;

    /**
     * @return data 的十六进制文本，交给服务端校验
     */
    public String getResultData() {
        return hex(0, data.length);
    }
}
