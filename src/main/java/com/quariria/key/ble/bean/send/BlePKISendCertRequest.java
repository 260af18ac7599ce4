/*
 * Builds a certificate-sending message on channel 0xC2, answered by BlePKISendCertResponse. The
 * caller sets the vin and the certificate bytes through the setters. proto2byte passes both to
 * verifySignature and returns the resulting bytes, logging them in hex. If the result fails, it
 * logs the result and returns an empty array.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BlePKISendCertResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.ByteTools;

@BleProtocolAnnotation(channels = {@ChannelMapping(channel = (byte) 0xC2)},
        response = BlePKISendCertResponse.class)
public class BlePKISendCertRequest implements IBaseProtocol, IResendProtocol {


    private String vin = "";
    // Starts as an empty array, so proto2byte passes a non-null payload even if setData is never
    // called.
    private byte[] data = new byte[0];

    private String getVin() {
        return vin;
    }

    public byte[] getData() {
        return data;
    }

    private BleResendManager resendManager = null;

    // Created on the first call; every call resets the max resend count to 0 and the split time to
    // 10000.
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
        resendManager.setSpiltTime(10000L);
        return resendManager;
    }

    @Override
    public byte[] proto2byte() {
        byte[] uploadByte = new byte[0];
        // The cast further down is outside any try block, so success data of another type throws
        // ClassCastException to the caller.
        Result authResult = DKTAHelper.getInstance().verifySignature(getVin(), getData());
        if (authResult.isSuccess()) {
            uploadByte = (byte[]) authResult.getData();
            LogUtils.d(BlePKISendCertRequest.class, ByteTools.hexBytes2String(uploadByte));
        } else {
            LogUtils.e(this, authResult.toString());
        }
        return uploadByte;
    }

    @Override
    public void byte2proto(byte[] data, int offset, String vin) {

    }

    // Stores the caller's array reference as it is, so later changes the caller makes to that
    // array show up in the next proto2byte call.
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
