/*
 * Parses the authentication reply with the shared header parsing, then throws on any result other
 * than 0, so an instance that parses without an exception always has result 0.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.dependence.exception.BleException;

/**
 * AES 身份认证的应答：成功时 data 为认证数据 (非空)，用于建立会话；
 * 失败时抛出 BleException(303)，detail 为车端错误码 (reason)
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleAuthResponse.CHANNEL))
public class BleAuthResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = 0x02;

    @Override
    public void byte2proto(byte[] frame, int offset, String vin) throws BleException {
        super.byte2proto(frame, offset, vin);
        // RESULT_DONE and RESULT_IN_PROGRESS also fail here. Masking the reason makes a byte of
        // 0x85 become the detail "133".
        if (result != RESULT_OK) {
            BleException exception = new BleException(303);
            exception.setDetail(String.valueOf(reason & 0xFF));
            throw exception;
        }
    }
}
