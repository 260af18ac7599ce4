/*
 * Sends vehicle RTC time on channel 5, paired with BleSetRTCResponse. setRtcTime parses a hex
 * string into bytes, and proto2byte returns a fresh copy of them. The resend manager is created
 * lazily and ignores all replies.
 */
package com.quariria.key.ble.bean.send;

import android.support.annotation.NonNull;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BleSetRTCResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.tools.ByteTools;

@BleProtocolAnnotation(channels = @ChannelMapping(channel = 5), response = BleSetRTCResponse.class)
public class BleSetRTCRequest implements IBaseProtocol, IResendProtocol {
    private byte[] rtcTimeBytes = null;

    @Override
    public byte[] proto2byte() {
        // Replaces a missing time with an empty array and stores it, so later calls also send zero
        // bytes.
        if (null == rtcTimeBytes) {
            rtcTimeBytes = new byte[0];
        }
        // Returns a copy so the caller cannot change the stored time bytes.
        byte[] nativeMsg = new byte[rtcTimeBytes.length];
        System.arraycopy(rtcTimeBytes, 0, nativeMsg, 0, rtcTimeBytes.length);
        return nativeMsg;
    }

    @NonNull
    @Override
    public String toString() {
        return "BleSetRTCRequest{" +
                "rtcTimeBytes=" + ByteTools.hexBytes2String(rtcTimeBytes) +
                '}';
    }

    /**
     * 设置车机时间
     *
     * @param hexRtcTime 车机时间数据，十六进制数组字符串
     */
    public void setRtcTime(String hexRtcTime) {
        // Parsing uses ByteTools.hexStringToBytes, and proto2byte copes with a null result.
        this.rtcTimeBytes = ByteTools.hexStringToBytes(hexRtcTime);
    }

    private BleResendManager resendManager = null;

    /**
     * 不进行重试
     *
     * @return rel resendManager
     */
    @Override
    public BleResendManager getResendManager() {
        if (null != resendManager) {
            return resendManager;
        }
        // Unlike BleSessionRequest, this manager sets neither interval nor maximum resend count,
        // so BleResendManager's own defaults apply.
        resendManager = new BleResendManager() {
            @Override
            public void receiveProto(BleWholeProtocol sendProto, BleWholeProtocol recvProto) {
                // 不实现
            }
        };

        return resendManager;
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
