/*
 * Builds the second PKI activation frame, sent on channel 0xC1. The vin set by setVin is encoded
 * as ASCII, and the TA helper builds a session over it with the root certificate. The returned
 * bytes are the frame body. The resend manager is lazily created and set on each call to 0 resends
 * with a 10000 ms split time.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BlePKIActivateIssueResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;

import java.nio.charset.Charset;

/**
 * PKI 激活第二步：请车端生成 DV-CSR。报文体为 TA 用 SE 根证书对 vin (ASCII) 建立的会话数据。
 * 10 秒内未应答时以超时结束。
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = (byte) 0xC1),
        response = BlePKIActivateIssueResponse.class)
public class BlePKIActivateIssueRequest implements IBaseProtocol, IResendProtocol {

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
        // Set again on each call, so this request never resends and waits 10 s for its response.
        resendManager.setMaxResendCount(0);
        resendManager.setSpiltTime(10000L);
        return resendManager;
    }

    @Override
    public byte[] proto2byte() {
        // A null vin is encoded as zero bytes, not as an error. Any character outside ASCII is
        // replaced by the charset's replacement byte, so the data is one byte per character.
        byte[] vinBytes = (vin == null ? "" : vin).getBytes(Charset.forName("US-ASCII"));
        // The vin string itself, possibly null, goes in as the identifier, and its ASCII bytes go
        // in as the data the session is built over.
        Result result = DKTAHelper.getInstance().requestSessionWithRootCert(vin, vinBytes);
        if (result.isSuccess() && result.getData() instanceof byte[]) {
            return (byte[]) result.getData();
        }
        // A failed or non-byte Result is logged and turned into an empty body. No exception
        // reaches the sender.
        LogUtils.e(this, "request root cert session failed " + result);
        return new byte[0];
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
