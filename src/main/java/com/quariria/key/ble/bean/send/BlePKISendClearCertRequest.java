/*
 * Holds plain certificate bytes for channel 0xC3, answered by BlePKISendClearCertResponse. Unlike
 * the other requests here, proto2byte makes no DKTAHelper call and sends the stored bytes exactly
 * as they were set.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BlePKISendClearCertResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;

@BleProtocolAnnotation(channels = {@ChannelMapping(channel = (byte) 0xC3)},
        response = BlePKISendClearCertResponse.class)
public class BlePKISendClearCertRequest implements IBaseProtocol, IResendProtocol {


    private String vin = "";
    // Starts as an empty array, so proto2byte returns zero bytes if setData is never called.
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

    // Returns the stored array itself, so the bytes sent are the same array passed to setData,
    // unchanged.
    @Override
    public byte[] proto2byte() {
        return getData();
    }

    @Override
    public void byte2proto(byte[] data, int offset, String vin) {

    }

    // Logs the bytes in hex before storing them, so each value set shows in the debug log; the
    // array reference is then kept without a copy.
    public void setData(byte[] data) {
        LogUtils.d("下发明文证书", ByteTools.hexBytes2String(data));
        this.data = data;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
