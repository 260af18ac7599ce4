/*
 * Holds the vehicle's reply on channel 0xC1 to the issue step. Callers check isSuccess before they
 * read data as the vehicle's DV-CSR.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * PKI 激活第二步 (签发) 的应答：成功时 data 为车端的 DV-CSR
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BlePKIActivateIssueResponse.CHANNEL))
public class BlePKIActivateIssueResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = (byte) 0xC1;

    /**
     * Compares the inherited result with RESULT_OK. Any other value means the issue step failed.
     */
    public boolean isSuccess() {
        return result == RESULT_OK;
    }
}
