/*
 * Frames a byte array for channel 0x01, with VerifyRandomResponse as the reply: the byte 0x01, a
 * one-byte length, then the bytes. The constructor keeps the caller's array, not a copy, so later
 * changes to that array show up in the frame.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.VerifyRandomResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.dependence.exception.BleException;

@BleProtocolAnnotation(channels = @ChannelMapping(channel = 0x01)
    , response = VerifyRandomResponse.class)
public class VerifyRandomRequest implements IBaseProtocol {
    private byte[] data;

    public VerifyRandomRequest(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] proto2byte() {
        byte[] tempData = data;
        byte[] result = new byte[tempData.length + 2];
        int index = 0;
        result[index++] = 0x01;
        // The length is cast to a byte, so an 8-byte array gives 01 08 followed by the data, 10
        // bytes in all. For lengths above 255 only the low eight bits are kept.
        result[index++] = (byte) tempData.length;
        System.arraycopy(tempData, 0, result, index, tempData.length);
        return result;
    }

    @Override
    public void byte2proto(byte[] data, int index, String vin) throws BleException {
    }
}
