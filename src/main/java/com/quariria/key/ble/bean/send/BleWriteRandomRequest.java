/*
 * Builds a request whose bytes on the wire are only its data array, a four-byte array until
 * setData replaces it. The annotation maps it to channel 0x40 with BleWriteRandomResponse as the
 * reply. byte2proto ignores its input, and proto2byte returns the field itself, while getData and
 * setData pass through ByteTools.cloneBytes.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleWriteRandomResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.tools.ByteTools;

@BleProtocolAnnotation(channels = @ChannelMapping(channel = 0x40)
    ,response = BleWriteRandomResponse.class)
public class BleWriteRandomRequest implements IBaseProtocol {

    private byte[] data = new byte[4];

    public BleWriteRandomRequest() {
    }

    @Override
    public byte[] proto2byte() {
        return data;
    }

    @Override
    public void byte2proto(byte[] bytes, int offset, String vin) {

    }

    public byte[] getData() {
        return ByteTools.cloneBytes(data);
    }

    public void setData(byte[] data) {
        this.data = ByteTools.cloneBytes(data);
    }
}
