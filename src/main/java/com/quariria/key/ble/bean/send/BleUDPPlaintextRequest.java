/*
 * Passes caller-supplied bytes through unchanged on channel 8, subchannel 0x01, with no response
 * class declared. The stored array is shared with the caller, not copied.
 */
package com.quariria.key.ble.bean.send;

import android.support.annotation.NonNull;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.tools.ByteTools;

@BleProtocolAnnotation(channels = @ChannelMapping(channel = 8,subChannel = 0x01))
public class BleUDPPlaintextRequest implements IBaseProtocol {
    private byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        // Keeps the reference, so a null here makes proto2byte return null.
        this.data = data;
    }

    //拼合需要发送的
    private byte[] packageData() {
        return getData();
    }

    @Override
    public byte[] proto2byte() {
        // Sends the stored array directly; a later change by the caller changes what goes out.
        return packageData();
    }

    @NonNull
    @Override
    public String toString() {
        return "BleUDPPlaintextRequest:  data = " + ByteTools.hexBytes2String(getData());
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
