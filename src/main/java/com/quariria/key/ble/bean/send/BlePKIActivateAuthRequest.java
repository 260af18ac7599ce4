/*
 * Builds the first PKI activation frame, sent on channel 0xC0. proto2byte asks the TA helper for
 * root-certificate auth data for the vin set by setVin and sends those bytes unchanged. The resend
 * manager is created once and set on each call to 0 resends with a 10000 ms split time.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BlePKIActivateAuthResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;

/**
 * PKI 激活第一步：用 SE 根证书发起认证 (设备证书尚未签发)。10 秒内未应答时以超时结束。
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = (byte) 0xC0),
        response = BlePKIActivateAuthResponse.class)
public class BlePKIActivateAuthRequest implements IBaseProtocol, IResendProtocol {

    private String vin = "";
    private BleResendManager resendManager;

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public BleResendManager getResendManager() {
        if (resendManager == null) {
            resendManager = new BleResendManager() {
                @Override
                public void receiveProto(BleWholeProtocol sendProto, BleWholeProtocol recvProto) {
                }
            };
        }
        // Applied on every call, so the manager always ends up with no resend and a 10 s window,
        // whatever was set on it before.
        resendManager.setMaxResendCount(0);
        resendManager.setSpiltTime(10000L);
        return resendManager;
    }

    @Override
    public byte[] proto2byte() {
        // The TA call is made each time proto2byte runs, so building the frame twice asks for
        // root-cert auth data twice.
        Result result = DKTAHelper.getInstance().requestRootCert(vin);
        if (result.isSuccess() && result.getData() instanceof byte[]) {
            return (byte[]) result.getData();
        }
        // Failure is only logged with the Result and gives an empty body. Callers get no exception
        // and must check for a zero-length frame.
        LogUtils.e(this, "request root cert auth failed " + result);
        return new byte[0];
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
