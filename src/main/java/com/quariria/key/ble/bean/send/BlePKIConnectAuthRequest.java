/*
 * Builds the outgoing connect-authentication message on channel 0x02, and its reply is read as
 * BlePKIConnectAuthResponse. The caller sets a vin with setVin before sending. proto2byte then
 * asks DKTAHelper.requestAuthCert for that vin and returns the bytes it gives back, or an empty
 * array if the request fails. getResendManager hands out one manager per request, made when it is
 * first needed.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BlePKIConnectAuthResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.ByteTools;

@BleProtocolAnnotation(
        channels = {@ChannelMapping(channel = 0x02)},
        response = BlePKIConnectAuthResponse.class)
public class BlePKIConnectAuthRequest implements IBaseProtocol, IResendProtocol {


    // Defaults to an empty string, so if setVin is never called, requestAuthCert receives ""
    // rather than null.
    private String vin = "";

    private String getVin() {
        return vin;
    }

    private BleResendManager resendManager = null;

    // The manager is created on the first call only, but every call resets the max resend count to
    // 0 and the split time to 10000, so a caller always gets those two values.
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
        // The result data is cast to byte[] outside any try block, so a successful result holding
        // some other type throws ClassCastException to the caller.
        Result authResult = DKTAHelper.getInstance().requestAuthCert(getVin());
        if (authResult.isSuccess()) {
            uploadByte = (byte[]) authResult.getData();
            LogUtils.d(BlePKIConnectAuthRequest.class, "requestAuth" + ":" + ByteTools.hexBytes2String(uploadByte));
        } else {
            LogUtils.e(this, authResult.toString());
        }
        return uploadByte;
    }

    @Override
    public void byte2proto(byte[] data, int offset, String vin) {

    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
