/*
 * Sends raw session bytes on channel 3. getData, setData and proto2byte copy the array, so outside
 * changes never reach the stored bytes. getResendManager lazily creates one manager per request.
 * The manager uses a 5000 ms interval and zero resends, checks that a BleSessionResponse echoes
 * the sent serial code, and resets levelCount when it does.
 */
package com.quariria.key.ble.bean.send;

import android.support.annotation.NonNull;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BleSessionResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;

@BleProtocolAnnotation(channels = @ChannelMapping(channel = 3),
        response = BleSessionResponse.class)
public class BleSessionRequest implements IBaseProtocol, IResendProtocol {
    private byte[] data = null;
    private String vin = "";

    // 首次使用时创建
    private BleResendManager resendManager = null;

    /**
     * 不进行重试
     *
     * @return rel resendManager
     */
    @Override
    public BleResendManager getResendManager() {
        // Returns the cached manager so every caller shares the same counters; the first call
        // creates it without synchronization.
        if (null != resendManager) {
            return resendManager;
        }
        resendManager = new BleResendManager() {
            @Override
            public void receiveProto(BleWholeProtocol sendProto, BleWholeProtocol recvProto) {
                try {
                    if (recvProto.getProto() instanceof BleSessionResponse) {
                        // A reply whose answer serial code differs from the sent message's serial
                        // code is logged and ignored, and levelCount keeps its value.
                        if (((BleSessionResponse) recvProto.getProto()).getAnswerSerialCode() != sendProto.getMsgSerialCode()) {
                            LogUtils.e(BleSessionRequest.class, "收到序号不对");
                            return;
                        }
                        // 应答序号正确，重置计数
                        levelCount = 0;
                    }
                } catch (Exception e) {
                    // Any exception from reading the protocols, such as a null proto, is logged
                    // and swallowed so the receive path continues.
                    LogUtils.e(BleSessionRequest.class, e);
                }
            }
        };
        // Sets the interval between attempts to 5000 milliseconds.
        resendManager.setSpiltTime(5000L);
        // Zero maximum resends means the request is sent once and not repeated.
        resendManager.setMaxResendCount(0);

        return resendManager;
    }

    public byte[] getData() {
        return ByteTools.cloneBytes(data);
    }

    public void setData(byte[] data) {
        this.data = ByteTools.cloneBytes(data);
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public byte[] proto2byte() {
        // Copies again on top of the copy made by getData, and turns a null result into an empty
        // array so the sender never gets null.
        byte[] nativeMsg = ByteTools.cloneBytes(getData());
        if (null == nativeMsg) {
            nativeMsg = new byte[0];
        }

        return nativeMsg;
    }

    @NonNull
    @Override
    public String toString() {
        // Masks the VIN with captchaString before logging; data is printed as hex.
        return "BleSessionRequest{" +
                "vin = " + DKString.captchaString(vin) +
                "data = " + ByteTools.hexBytes2String(data) +
                '}';
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
