/*
 * Reply to the first activation step. It adds only a hex view of the whole body; result and reason
 * come from the base parsing and are not checked here.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * AES 激活第一步 (绑定) 的应答：data 为车端的绑定数据
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleBindActivateResponse.CHANNEL))
public class BleBindActivateResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = 0x20;

    /**
     * @return data 的十六进制文本，交给服务端认证
     */
    public String getActiveBindResult() {
        return hex(0, data.length);
    }
}
