/*
 * Interprets the channel 0x02 reply to PKI connect authentication. It gives a success flag from
 * result, the vehicle's own error code from reason, and an SDK code derived from the success flag.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * PKI 连接认证的应答：result 为 0 成功；reason 为车端错误码 (86 证书过期或不存在)
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BlePKIConnectAuthResponse.CHANNEL))
public class BlePKIConnectAuthResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = 0x02;

    public boolean isSuccess() {
        return result == RESULT_OK;
    }

    /**
     * @return 车端错误码
     */
    public int getErrCode() {
        // Masks to the low 8 bits so a signed byte reads as 0 to 255. For example, a byte of -1
        // yields 255 rather than -1.
        return reason & 0xFF;
    }

    /**
     * @return 认证结果对应的 SDK 错误码：成功 0，否则 5002
     */
    public int getAuthResultCode() {
        // Depends only on isSuccess, so getErrCode is where the vehicle's reason for a failure can
        // be read.
        return isSuccess() ? 0 : 5002;
    }
}
