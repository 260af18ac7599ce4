/*
 * Sends app-supplied bytes unencrypted on channel 0xE0, exactly as they were held at construction.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleCustomPlaintextResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.tools.ByteTools;

/**
 * App 自定义的明文数据，原样发送
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = (byte) 0xE0),
        response = BleCustomPlaintextResponse.class)
public class BleCustomPlaintextRequest implements IBaseProtocol {
    private byte[] data;

    public BleCustomPlaintextRequest(byte[] data) {
        this.data = ByteTools.cloneBytes(data);
    }

    @Override
    public byte[] proto2byte() {
        // Null input yields an empty body. Otherwise the stored array itself is returned, not a
        // fresh copy, so changes to it alter what is sent.
        return data == null ? new byte[0] : data;
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
