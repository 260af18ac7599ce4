/*
 * Holds the channel 0xC2 reply to certificate delivery and reports whether the vehicle accepted
 * it. That flag decides whether data is read for upload.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 下发证书的应答：成功时 data 为需上传的车辆信息
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BlePKISendCertResponse.CHANNEL))
public class BlePKISendCertResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0xC2;

    /**
     * Success means result equals RESULT_OK exactly. Every other value is a rejected certificate.
     */
    public boolean isSuccess() {
        return result == RESULT_OK;
    }
}
