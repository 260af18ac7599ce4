/*
 * Maps the vehicle's reply on channel 0xC0 to the first PKI activation step into a pass/fail flag
 * and into the SDK result code that the activation flow reports.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * PKI 激活第一步 (认证) 的应答
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BlePKIActivateAuthResponse.CHANNEL))
public class BlePKIActivateAuthResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0xC0;

    /**
     * True only when the inherited result equals RESULT_OK. Any other result value counts as a
     * failed authentication.
     */
    public boolean isSuccess() {
        return result == RESULT_OK;
    }

    /**
     * @return 认证结果对应的 SDK 错误码：成功 0，否则 5002
     */
    public int getAuthResultCode() {
        // Every failure becomes the single code 5002, so different vehicle results cannot be told
        // apart here.
        return isSuccess() ? 0 : 5002;
    }
}
