/*
 * Builds the AES authentication request on channel 0x02. When the frame is encoded, it asks the TA
 * for authentication data bound to the VIN and sends those bytes as the body. It supplies its own
 * resend manager, which never resends and waits 10 seconds, so an unanswered request ends by
 * timeout instead of retrying. Call setVin before sending, because the TA call reads the VIN when
 * proto2byte runs.
 */
package com.quariria.key.ble.bean.send;

import android.support.annotation.NonNull;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BleAuthResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.DKString;

/**
 * AES 身份认证请求：报文体为 TA 生成的认证数据 (与 PKI 连接认证同一个 TA 调用，由 TA 类型决定算法)。
 * 10 秒内未应答时以超时结束。
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = 0x02),
        response = BleAuthResponse.class)
public class BleAuthRequest implements IBaseProtocol, IResendProtocol {

    /**
     * Starts as an empty string, not null, so the TA call and toString get a value even when
     * setVin is never called.
     */
    private String vin = "";
    private BleResendManager resendManager;

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public BleResendManager getResendManager() {
        // The manager is created lazily once and then reused. The zero-resend and 10-second
        // settings below are applied again on every call.
        if (resendManager == null) {
            resendManager = new BleResendManager() {
                @Override
                public void receiveProto(BleWholeProtocol sendProto, BleWholeProtocol recvProto) {
                }
            };
        }
        resendManager.setMaxResendCount(0);
        resendManager.setSpiltTime(10000L);
        return resendManager;
    }

    @Override
    public byte[] proto2byte() {
        // Runs each time the frame is encoded, so a second encode asks the TA for fresh data.
        Result authResult = DKTAHelper.getInstance().requestAuthCert(vin);
        if (authResult.isSuccess() && authResult.getData() instanceof byte[]) {
            return (byte[]) authResult.getData();
        }
        LogUtils.e(this, "request auth data failed " + authResult);
        // Returns an empty body rather than null when the TA fails or returns something other than
        // a byte array.
        return new byte[0];
    }

    @NonNull
    @Override
    public String toString() {
        return "BleAuthRequest{vin = " + DKString.captchaString(vin) + '}';
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
