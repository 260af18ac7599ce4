/*
 * Sends internal debug command bytes on channel 0x17 unencrypted, as they were given to the
 * constructor.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleInnerCustomPlaintextResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.tools.ByteTools;

/**
 * 内部调试明文指令 (如车端调试日志开关)，数据原样发送
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = 0x17),
        response = BleInnerCustomPlaintextResponse.class)
public class BleInnerCustomPlaintextRequest implements IBaseProtocol {
    private byte[] data;

    public BleInnerCustomPlaintextRequest(byte[] data) {
        this.data = ByteTools.cloneBytes(data);
    }

    @Override
    public byte[] proto2byte() {
        // Returns the held array itself, or an empty array if it was constructed with null, so the
        // sender never receives null.
        return data == null ? new byte[0] : data;
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
