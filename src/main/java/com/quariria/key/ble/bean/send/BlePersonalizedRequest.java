/*
 * Builds the AES personalization frame for the vin set by setVin. The profile string is turned
 * into bytes by BitTools, then framed behind the first byte of special command 1401 and a length
 * byte. The TA helper processes that plaintext, and its bytes are the body. The resend manager is
 * lazily created and set on each call to 0 resends with a 5000 ms split time.
 */
package com.quariria.key.ble.bean.send;

import android.support.annotation.NonNull;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BlePersonalizedResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.config.vehiclecommand.special.SpecialCommand;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.BitTools;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;

/**
 * AES 方式的个性化设置：明文 [特殊指令 1401 的首字节][长度][个性化位]，经 TA 加密后发送
 * (PKI 方式见 BlePKIPersonalizedRequest)
 */
@BleProtocolAnnotation(channels = {
        @ChannelMapping(channel = 4),
        @ChannelMapping(channel = 6, subChannel = 0x01)},
        response = BlePersonalizedResponse.class)
public class BlePersonalizedRequest implements IBaseProtocol, IResendProtocol {

    private String profile;
    private String vin = "";
    private BleResendManager resendManager;

    public void setProfile(String profile) {
        this.profile = profile;
    }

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
        // Set again on every call, so the request is sent once and given a 5 s window.
        resendManager.setMaxResendCount(0);
        resendManager.setSpiltTime(5000L);
        return resendManager;
    }

    @Override
    public byte[] proto2byte() {
        // When conversion gives zero bytes, a single zero byte is used instead, so the length
        // field is at least 1.
        byte[] profileData = BitTools.bitStringToBytes(profile);
        if (profileData.length == 0) {
            profileData = new byte[] {0};
        }
        // Layout: [command byte][length][profile bytes]. For example, a profile that converts to 2
        // bytes makes a 4-byte plaintext [cmd, 2, b0, b1].
        byte[] writeProfile = new byte[2 + profileData.length];
        byte[] pProto = ByteTools.hexStringToBytes(SpecialCommand.getValue(1401, SDKConfigManager.getGattVersion()));
        // Only the first byte of the command value is used. If 1401 has no value for this GATT
        // version, byte 0 stays 0 and the frame is still sent.
        if (null != pProto && pProto.length > 0) {
            writeProfile[0] = pProto[0];
        }
        // The length is cast to a byte. Lengths of 128 to 255 read back as negative values, and
        // 256 would be stored as 0.
        writeProfile[1] = (byte) profileData.length;
        System.arraycopy(profileData, 0, writeProfile, 2, profileData.length);
        // The plaintext is logged in hex at info level before it goes to the TA.
        LogUtils.i(BlePersonalizedRequest.class, "个性化设置数据为:" + ByteTools.hexBytes2String(writeProfile));

        Result result = DKTAHelper.getInstance().processAuthData(vin, writeProfile);
        if (result.isSuccess() && result.getData() instanceof byte[]) {
            return (byte[]) result.getData();
        }
        // A failed or non-byte TA Result gives an empty body without any log entry.
        return new byte[0];
    }

    @NonNull
    @Override
    public String toString() {
        // The vin is masked with captchaString. The profile string is printed as given.
        return "{vin = " + DKString.captchaString(vin) + ", profile = " + profile + "}";
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
