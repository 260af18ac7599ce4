/*
 * Sends internal debug command bytes on channel 0x07 after TA encryption for the VIN, built fresh
 * on every encode. A missing payload becomes one zero byte. A failed encryption yields an empty
 * body and a log entry.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleInnerCustomCiphertextResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.ByteTools;

/**
 * 内部调试密文指令 (如标定调试开关)：数据经 TA 加密后发送
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = 0x07),
        response = BleInnerCustomCiphertextResponse.class)
public class BleInnerCustomCiphertextRequest implements IBaseProtocol {
    private String vin;
    private byte[] data;

    public BleInnerCustomCiphertextRequest(String vin, byte[] data) {
        this.vin = vin;
        this.data = ByteTools.cloneBytes(data);
    }

    @Override
    public byte[] proto2byte() {
        // Replaces null with {0} and keeps it, so later encodes reuse that byte.
        if (null == data) {
            data = new byte[] {0};
        }
        byte[] uploadByte = new byte[0];
        // The TA result is used only when it succeeds and holds a byte array. Anything else leaves
        // the body empty.
        Result result = DKTAHelper.getInstance().processAuthData(vin, data);
        if (result.isSuccess() && result.getData() instanceof byte[]) {
            uploadByte = (byte[]) result.getData();
        } else {
            LogUtils.e(this, "package inner custom data failed " + result);
        }
        return uploadByte;
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
