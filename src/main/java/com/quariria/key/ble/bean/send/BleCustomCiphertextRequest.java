/*
 * Carries app-supplied bytes on channel 0xE1. Each time the frame is built, they are encrypted
 * with the TA for the given VIN. The payload comes from the constructor, and a null payload falls
 * back to a single zero byte.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleCustomCiphertextResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.ByteTools;

/**
 * App 自定义的数据，经 TA 加密后发送 (AES 方式)
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = (byte) 0xE1),
        response = BleCustomCiphertextResponse.class)
public class BleCustomCiphertextRequest implements IBaseProtocol {
    private String vin;
    private byte[] data;

    public BleCustomCiphertextRequest(String vin, byte[] data) {
        this.vin = vin;
        this.data = ByteTools.cloneBytes(data);
    }

    @Override
    public byte[] proto2byte() {
        // A null payload is replaced with {0}, so the TA never receives null. The replacement is
        // kept for later encodes.
        if (null == data) {
            data = new byte[] {0};
        }
        // Stays empty unless the TA succeeds with a byte array. On failure the result is logged
        // and an empty body is returned.
        byte[] uploadByte = new byte[0];
        Result result = DKTAHelper.getInstance().processAuthData(vin, data);
        if (result.isSuccess() && result.getData() instanceof byte[]) {
            uploadByte = (byte[]) result.getData();
        } else {
            LogUtils.e(this, "package custom data failed " + result);
        }
        return uploadByte;
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
