/*
 * Holds the channel 0xC3 reply to clearing the vehicle's certificate and reduces it to a single
 * success check.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 清除车端证书的应答
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BlePKISendClearCertResponse.CHANNEL))
public class BlePKISendClearCertResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0xC3;

    /**
     * Any result other than RESULT_OK reports that the clear did not succeed.
     */
    public boolean isSuccess() {
        return result == RESULT_OK;
    }
}
