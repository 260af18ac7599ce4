/*
 * Works the same way as the 0xE1 custom-ciphertext request, but on channel 0x07, sub-channel 0x01,
 * with BlePKIInnerCustomCiphertextResponse as the reply. It does not implement IResendProtocol, so
 * it has no resend manager. proto2byte signs the payload given at construction through
 * verifySignature, and it logs a failed result or a caught exception before returning an empty
 * array.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BlePKIInnerCustomCiphertextResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.ByteTools;

@BleProtocolAnnotation(
        channels = {@ChannelMapping(channel = (byte) 0x07, subChannel = 0x01)},
        response = BlePKIInnerCustomCiphertextResponse.class)
public class BlePKIInnerCustomCiphertextRequest implements IBaseProtocol {

    private String vin;
    private byte[] data;

    public BlePKIInnerCustomCiphertextRequest(String vin, byte[] data) {
        this.vin = vin;
        this.data = ByteTools.cloneBytes(data);
    }

    @Override
    public byte[] proto2byte() {
        // For example, a null payload reaches verifySignature as the one-byte array {0}, and data
        // keeps that value afterwards.
        if (null == data) {
            data = new byte[] {0};
        }
        byte[] uploadByte = new byte[0];
        // Catching Exception here also covers a ClassCastException from the cast below, which then
        // leaves uploadByte empty.
        try {
            Result uploadResult = DKTAHelper.getInstance().verifySignature(vin, data);
            if (uploadResult.isSuccess()) {
                uploadByte = (byte[]) uploadResult.getData();
            } else {
                LogUtils.e(this, "package custom data failed " + uploadResult.toString());
            }
        } catch (Exception e) {
            LogUtils.e(this, "package custom data error " + e.toString());
        }
        return uploadByte;
    }

    @Override
    public void byte2proto(byte[] data, int offset, String vin) {

    }
}
