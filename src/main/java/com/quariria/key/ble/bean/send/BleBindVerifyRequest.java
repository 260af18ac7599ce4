/*
 * Sends the server's signature over the bind data on channel 0x21. The hex text is turned back
 * into raw bytes when the frame is encoded.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleBindVerifyResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.tools.ByteTools;

/**
 * AES 激活第二步：把服务端对绑定数据的签名 (十六进制文本) 原样写给车辆校验
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = 0x21),
        response = BleBindVerifyResponse.class)
public class BleBindVerifyRequest implements IBaseProtocol {
    private String vin = "";
    private String signature = "";

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public byte[] proto2byte() {
        // Each pair of hex digits becomes one body byte, so "A1B2" is sent as the two bytes 0xA1
        // 0xB2. Nothing else is added to the body.
        return ByteTools.hexStringToBytes(signature);
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
