/*
 * Encodes the first AES activation step on channel 0x20. It builds a plaintext of the bind
 * command, the phone length and the phone's ASCII bytes, has the TA encrypt it for the VIN, and
 * sends the ciphertext. Call both setters before proto2byte, because both values are read at
 * encode time.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleBindActivateResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;

import java.nio.charset.Charset;

/**
 * AES 激活第一步：把账号手机号绑定到车辆。明文为 [0x30][手机号长度][手机号 ASCII]，经 TA (临时钥匙) 加密后发送。
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = 0x20),
        response = BleBindActivateResponse.class)
public class BleBindActivateRequest implements IBaseProtocol {
    /** 绑定指令 */
    public static final byte COMMAND_BIND = 0x30;

    private String vin = "";
    private String phone = "";

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public byte[] proto2byte() {
        // A null phone is treated as empty, which gives the two-byte plaintext [0x30][0x00].
        byte[] phoneBytes = (phone == null ? "" : phone).getBytes(Charset.forName("US-ASCII"));
        byte[] plain = new byte[phoneBytes.length + 2];
        plain[0] = COMMAND_BIND;
        // The length takes a single byte. For example, 11 digits give 0x0B and a 13-byte
        // plaintext.
        plain[1] = (byte) phoneBytes.length;
        System.arraycopy(phoneBytes, 0, plain, 2, phoneBytes.length);
        // The TA encrypts the whole plaintext, command byte included, for this VIN.
        Result result = DKTAHelper.getInstance().processAuthData(vin, plain);
        if (result.isSuccess() && result.getData() instanceof byte[]) {
            return (byte[]) result.getData();
        }
        LogUtils.e(this, "package bind data failed " + result);
        // Returns an empty body when encryption fails or yields no byte array, after logging the
        // TA result.
        return new byte[0];
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
