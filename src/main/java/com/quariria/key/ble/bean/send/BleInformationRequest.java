/*
 * Encodes the handshake request on channel 0x10 as two bytes: the requested auth type and the
 * timeout in seconds. Its resend manager never resends and waits for that same timeout. Set both
 * values before sending, because the body and the wait are read when the frame is built and when
 * the manager is fetched.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BleInformationResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 信息交换 (握手) 请求。报文体：[0] 请求的认证类型，[1] 握手超时 (秒)。
 * 超时内车端未应答时以超时 (100) 结束。
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = 0x10),
        response = BleInformationResponse.class)
public class BleInformationRequest implements IBaseProtocol, IResendProtocol {

    private int requestAuthType;
    /** 握手超时，秒 */
    private int timeOut;
    /**
     * Created lazily on the first getResendManager call and reused after that.
     */
    private BleResendManager resendManager;

    public void setRequestAuthType(int requestAuthType) {
        this.requestAuthType = requestAuthType;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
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
        resendManager.setMaxResendCount(0);
        // The wait is never below one second. A timeout of 0 gives 1000 ms, and 5 gives 5000 ms.
        resendManager.setSpiltTime(Math.max(timeOut, 1) * 1000L);
        return resendManager;
    }

    @Override
    public byte[] proto2byte() {
        // Each value is cut to its low byte. A timeout of 300 goes out as 44, while the wait above
        // stays at 300 seconds.
        return new byte[]{(byte) requestAuthType, (byte) timeOut};
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
