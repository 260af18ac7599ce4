/*
 * Builds an outgoing custom-ciphertext message on channel 0xE1, sub-channel 0x01, answered by
 * BlePKICustomCiphertextResponse. The vin and payload are fixed when the object is built.
 * proto2byte passes them to DKTAHelper.verifySignature and returns the bytes of the result. A
 * failed result or an exception in that step is logged and gives an empty array, because
 * exceptions thrown there are caught.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BlePKICustomCiphertextResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.ByteTools;

@BleProtocolAnnotation(
        channels = {@ChannelMapping(channel = (byte) 0xE1, subChannel = 0x01)},
        response = BlePKICustomCiphertextResponse.class)
public class BlePKICustomCiphertextRequest implements IBaseProtocol, IResendProtocol {

    private String vin;
    private byte[] data;

    private BleResendManager resendManager = null;

    // Stores the array returned by ByteTools.cloneBytes in data, not the parameter itself.
    public BlePKICustomCiphertextRequest(String vin, byte[] data) {
        this.vin = vin;
        this.data = ByteTools.cloneBytes(data);
    }

    // Created on the first call; every call resets the max resend count to 0 and the split time to
    // 5000.
    @Override
    public BleResendManager getResendManager() {
        if (null == resendManager) {
            resendManager = new BleResendManager() {
                @Override
                public void receiveProto(BleWholeProtocol sendProto, BleWholeProtocol receProto) {

                }
            };
        }
        resendManager.setMaxResendCount(0);
        resendManager.setSpiltTime(5000L);
        return resendManager;
    }

    @Override
    public byte[] proto2byte() {
        // A null payload is replaced by a single zero byte before it is sent to verifySignature,
        // and the field keeps that replacement for later calls.
        if (null == data) {
            data = new byte[] {0};
        }
        byte[] uploadByte = new byte[0];
        // The cast sits inside the try, so result data of the wrong type is logged as an error and
        // an empty array is returned.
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
