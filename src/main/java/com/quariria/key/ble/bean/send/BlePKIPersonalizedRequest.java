/*
 * Builds a personalization message on the same channels as calibration (0x04, and 0x06 sub-channel
 * 0x01), answered by BlePKIPersonalizedResponse. The caller sets a profile bit string and a vin.
 * proto2byte converts the profile to bytes, puts a command byte from special command 1401 and a
 * length byte in front, logs the buffer and sends it through verifySignature. It returns an empty
 * array when the result is not a success.
 */
package com.quariria.key.ble.bean.send;

import android.support.annotation.NonNull;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BlePKIPersonalizedResponse;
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

@BleProtocolAnnotation(channels = {
        @ChannelMapping(channel = 0x04),
        @ChannelMapping(channel = 0x06, subChannel = 0x01)},
        response = BlePKIPersonalizedResponse.class)
public class BlePKIPersonalizedRequest implements IBaseProtocol, IResendProtocol {

    // A bit string that proto2byte converts with BitTools.bitStringToBytes; it has no default and
    // is set only through setProfile.
    private String profile;
    private String vin = "";

    private String getProfile() {
        return profile;
    }

    private String getVin() {
        return vin;
    }

    private BleResendManager resendManager = null;

    // Created on the first call; every call resets the max resend count to 0 and the split time to
    // 5000.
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
        resendManager.setSpiltTime(5000L);
        return resendManager;
    }

    @Override
    public byte[] proto2byte() {
        byte[] profileData = BitTools.bitStringToBytes(getProfile());
        // An empty profile is sent as one zero byte, so the length field reads 1, not 0, and the
        // buffer is 3 bytes long.
        if (profileData.length == 0) {
            profileData = new byte[] {0};
        }
        // layout: [command byte][profile length][profile bytes]
        byte[] writeProfile = new byte[2 + profileData.length];
        // Only the first byte of the looked-up command is used. If the lookup yields nothing,
        // writeProfile[0] keeps Java's default of 0. For example, 3 profile bytes give a 5-byte
        // buffer: the command byte, the value 3, then those three bytes.
        byte[] pProto = ByteTools.hexStringToBytes(SpecialCommand.getValue(1401, SDKConfigManager.getGattVersion()));
        if (null != pProto && pProto.length > 0) {
            writeProfile[0] = pProto[0];
        }
        // The length field is a single byte, so it holds lengths up to 255 exactly; a 300-byte
        // profile would be written as 44.
        writeProfile[1] = (byte) profileData.length;
        System.arraycopy(profileData, 0, writeProfile, 2, profileData.length);

        LogUtils.i(BlePKIPersonalizedRequest.class, "个性化设置数据为:"
                + ByteTools.hexBytes2String(writeProfile));

        Result profileResult = DKTAHelper.getInstance().verifySignature(getVin(), writeProfile);
        byte[] data = new byte[0];
        if (profileResult.isSuccess()) {
            data = (byte[]) profileResult.getData();
        }
        return data;
    }

    @Override
    public void byte2proto(byte[] data, int offset, String vin) {

    }


    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    // Passes vin through DKString.captchaString instead of printing it directly, while profile is
    // printed as it is.
    @NonNull
    @Override
    public String toString() {
        return "{" +
                "vin = " + DKString.captchaString(getVin()) +
                ", profile = " + getProfile() +
                "}";
    }
}
