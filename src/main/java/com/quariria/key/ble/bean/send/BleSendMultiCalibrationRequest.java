/*
 * Builds the login message that uploads multi-module calibration data. proto2byte looks up special
 * command 1403 for the current GATT version and packs a fixed block: phone, a user type/permission
 * byte, phone brand, phone model, calibration parameters and token, plus TA SDK, TA and SDK
 * versions when the GATT version is not 1. It prefixes the block with the command's first byte and
 * the block length, then passes it to sign. Callers fill fields through the public setters before
 * calling proto2byte. Each private helper returns a zero-padded, fixed-width slice, so every field
 * sits at a fixed offset.
 */
package com.quariria.key.ble.bean.send;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleSendMultiCalibrationResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.config.vehiclecommand.special.SpecialCommand;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.BcdTools;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;

/**
 * Registers the request on channel 4 and on channel 6 with subchannel 0x01, and pairs its replies
 * with BleSendMultiCalibrationResponse.
 */
@BleProtocolAnnotation(
        channels = {
                @ChannelMapping(channel = 4),
                @ChannelMapping(channel = 6, subChannel = 0x01)
        },
        response = BleSendMultiCalibrationResponse.class
)
public class BleSendMultiCalibrationRequest implements IBaseProtocol {
    // Passed to sign as the key for TA processing; it is never written into the payload itself.
    private String vin = "";

    private String phone = "";

    private byte userType = 0;
    private byte userPermission = 0;
    private String brand = "";
    private String model = "";
    // Defaults to ten zero bytes. The GATT version 1 layout reserves 15 bytes for this field, so
    // with the default its last 5 bytes stay zero.
    private byte[] calibrateParam = new byte[STAND_CALIBRATE_LENGTH];
    private String taSdkVersion = "";
    private String taVersion = "";
    // Copied as UTF-8 text, so the default "0000" becomes four 0x30 bytes rather than four zero
    // bytes.
    private String token = "0000";

    /**
     * TA生成登录操作-数据上传凭证
     *
     * @return 命令字byte
     */
    @Override
    public byte[] proto2byte() {
        // Stays empty when the command lookup or TA processing fails, so callers get a zero-length
        // array instead of null.
        byte[] byteArray = new byte[0]; // 最终转换出来的十六进制数组
        // Only the first byte of this command is used, as the opcode at nativeMsg[0].
        byte[]  command =  ByteTools.hexStringToBytes(SpecialCommand.getValue(1403, SDKConfigManager.getGattVersion()));
        if (null == command || command.length == 0) {
            return byteArray;
        }
        // 登录信息
        byte[] loginInfo ;
        // GATT version 1 selects the 71-byte layout without version fields; every other version
        // uses the 72-byte layout.
        if(SDKConfigManager.getGattVersion() == 1){
             loginInfo = generateLoginInfoV1();
        }else {
             loginInfo = generateLoginInfo();
        }

        // The message is two header bytes plus the block, so 73 bytes for version 1 and 74
        // otherwise.
        byte[] nativeMsg = new byte[loginInfo.length + 2];
        nativeMsg[0] = command[0];
        // The block length (71 or 72) fits in a single unsigned byte.
        nativeMsg[1] = (byte) loginInfo.length;
        System.arraycopy(loginInfo, 0, nativeMsg, 2, loginInfo.length);

        LogUtils.i(BleSendMultiCalibrationRequest.class, "(登录信息)多模块标定数据上传 : " + ByteTools.hexBytes2String(nativeMsg));

        // 上传命令数据
        Result<byte[]> taProcessResult = sign(getVin(), nativeMsg);
        // If TA processing fails, the method returns the empty array from the first step.
        if (taProcessResult.isSuccess()) {
            byteArray = taProcessResult.getData();
        }
        return byteArray;
    }

    private byte[] generateLoginInfoV1() {
        // The offsets add up to 71: phone 0–10, type/permission 11, brand 12–27, model 28–51,
        // calibration 52–66, token 67–70.
        byte[] loginInfo = new byte[71];
        try {
            // 手机号
            System.arraycopy(getPhoneNumBytes(), 0, loginInfo, 0, getPhoneNumBytes().length);
            // 用户类型和用户权限
            loginInfo[11] |= getUserType() << 4;
            // User type goes in the high nibble and permission is ORed in unmasked, so the split
            // only holds while permission fits in four bits. For example, type 2 and permission 3
            // give 0x23.
            loginInfo[11] |= getUserPermission();
            // 品牌
            System.arraycopy(getPhoneBrandBytes(), 0, loginInfo, 12, getPhoneBrandBytes().length);
            // 型号
            System.arraycopy(getPhoneModelBytes(), 0, loginInfo, 28, getPhoneModelBytes().length);
            // 标定参数
            System.arraycopy(getCalibrateParamBytesV1(), 0, loginInfo, 52, getCalibrateParamBytesV1().length);
            // Token
            System.arraycopy(getTokenBytes(), 0, loginInfo, 67, getTokenBytes().length);

        } catch (Exception e) {
            // A failed copy is logged, and the partly filled block is still returned with its
            // remaining bytes zero.
            LogUtils.e(BleSendMultiCalibrationRequest.class, e);
        }
        return loginInfo;

    }

    /**
     * 封装登录操作的命令
     */
    private byte[] generateLoginInfo() {
        // The offsets add up to 72: phone 0–10, type/permission 11, brand 12–27, model 28–51,
        // calibration 52–61, token 62–65, TA SDK version 66–67, TA version 68–69, SDK version
        // 70–71.
        byte[] loginInfo = new byte[72];
        try {
            // 手机号
            System.arraycopy(getPhoneNumBytes(), 0, loginInfo, 0, getPhoneNumBytes().length);
            // 用户类型和用户权限
            loginInfo[11] |= getUserType() << 4;
            loginInfo[11] |= getUserPermission();
            // 品牌
            System.arraycopy(getPhoneBrandBytes(), 0, loginInfo,
                    12, getPhoneBrandBytes().length);
            // 型号
            System.arraycopy(getPhoneModelBytes(), 0, loginInfo,
                    28, getPhoneModelBytes().length);
            // 标定参数
            System.arraycopy(getCalibrateParamBytes(), 0, loginInfo,
                    52, getCalibrateParamBytes().length);
            // Token
            System.arraycopy(getTokenBytes(), 0, loginInfo,
                    62, getTokenBytes().length);
            // TA SDK版本
            System.arraycopy(getTASdkVersionBytes(), 0, loginInfo,
                    66, getTASdkVersionBytes().length);
            // TA 版本
            System.arraycopy(getTAVersionBytes(), 0, loginInfo,
                    68, getTAVersionBytes().length);
            // SDK 版本
            System.arraycopy(getSDKVersionBytes(), 0, loginInfo, 70, getSDKVersionBytes().length);

        } catch (Exception e) {
            LogUtils.e(BleSendMultiCalibrationRequest.class, e);
        }
        return loginInfo;
    }

    /**
     * 封装手机号
     */
    private byte[] getPhoneNumBytes() {
        // A null or empty phone yields eleven zero bytes.
        byte[] phoneNumArray = new byte[11];
        if (TextUtils.isEmpty(getPhone())) {
            return phoneNumArray;
        }
        byte[] nPhoneArray;
        try {
            nPhoneArray = getPhone().getBytes("utf-8");
            // Truncation works on UTF-8 bytes, not characters. An 11-digit number fills the slot
            // exactly, and a multi-byte character can be cut at the boundary.
            System.arraycopy(nPhoneArray, 0, phoneNumArray, 0, nPhoneArray.length <= 11 ? nPhoneArray.length : 11);
        } catch (Exception e) {
            LogUtils.e(BleSendMultiCalibrationRequest.class, "封装手机号出错," + e.getMessage());
        }
        return phoneNumArray;
    }

    /**
     * 封装手机品牌
     */
    private byte[] getPhoneBrandBytes() {
        byte[] phoneBrandArray = new byte[16];
        if (TextUtils.isEmpty(getBrand())) {
            return phoneBrandArray;
        }
        byte[] nBrandArray;
        try {
            nBrandArray = getBrand().getBytes("utf-8");
            // Brands longer than 16 UTF-8 bytes are cut to 16; shorter ones are zero-padded.
            System.arraycopy(nBrandArray, 0, phoneBrandArray, 0, nBrandArray.length <= 16 ? nBrandArray.length : 16);
        } catch (Exception e) {
            LogUtils.e(BleSendMultiCalibrationRequest.class, "封装手机品牌出错," + e.getMessage());
        }
        return phoneBrandArray;
    }

    /**
     * 封装手机型号
     */
    private byte[] getPhoneModelBytes() {
        byte[] phoneModelArray = new byte[24];
        if (TextUtils.isEmpty(getModel())) {
            return phoneModelArray;
        }
        byte[] nModelArray;
        try {
            nModelArray = getModel().getBytes("utf-8");
            // Models longer than 24 UTF-8 bytes are cut to 24; shorter ones are zero-padded.
            System.arraycopy(nModelArray, 0, phoneModelArray, 0, nModelArray.length <= 24 ? nModelArray.length : 24);
        } catch (Exception e) {
            LogUtils.e(BleSendMultiCalibrationRequest.class, "封装手机型号出错," + e.getMessage());
        }
        return phoneModelArray;
    }

    // 标定参数长度 (V1)
    private static final int PARAM_BYTE_LENGTH_V1 = 15;
    // 标定参数长度
    private static final int PARAM_BYTE_LENGTH = 10;
    // 标准的标定参数长度
    private static final int STAND_CALIBRATE_LENGTH = 10;

    /**
     * 封装标定参数
     */
    private byte[] getCalibrateParamBytesV1() {
        final byte[] paramArray = new byte[PARAM_BYTE_LENGTH_V1];
        // A null array from setCalibrateParam yields all-zero bytes.
        if (null == getCalibrateParam()) {
            return paramArray;
        }
        // Shorter input is zero-padded to 15 bytes, and longer input is cut to 15.
        System.arraycopy(getCalibrateParam(), 0, paramArray, 0, getCalibrateParam().length <= PARAM_BYTE_LENGTH_V1 ? getCalibrateParam().length : PARAM_BYTE_LENGTH_V1);

        return paramArray;
    }

    /**
     * 封装标定参数
     */
    private byte[] getCalibrateParamBytes() {
        final byte[] paramArray = new byte[PARAM_BYTE_LENGTH];
        if (null == getCalibrateParam()) {
            return paramArray;
        }
        // Only the first 10 parameter bytes are kept for the non-version-1 layout.
        System.arraycopy(getCalibrateParam(), 0, paramArray, 0, getCalibrateParam().length <= PARAM_BYTE_LENGTH ? getCalibrateParam().length : PARAM_BYTE_LENGTH);

        return paramArray;
    }

    // token长度
    private static final int TOKEN_BYTE_LENGTH = 4;

    /**
     * 封装Token
     */
    private byte[] getTokenBytes() {
        final byte[] tokenArray = new byte[TOKEN_BYTE_LENGTH];
        if (TextUtils.isEmpty(getToken())) {
            return tokenArray;
        }
        byte[] tokenTmp;
        try {
            tokenTmp = getToken().getBytes("utf-8");
            // Tokens longer than four UTF-8 bytes are cut to four.
            System.arraycopy(tokenTmp, 0, tokenArray, 0, tokenTmp.length <= TOKEN_BYTE_LENGTH ? tokenTmp.length : TOKEN_BYTE_LENGTH);
        } catch (Exception e) {
            LogUtils.e(BleSendMultiCalibrationRequest.class, "封装Token出错," + e.getMessage());
        }
        return tokenArray;
    }

    /**
     * 封装TA SDK版本
     */
    private byte[] getTASdkVersionBytes() {
        final byte[] taSdkVersionArray = new byte[2];
        DKTAHelper dkTAHelper = DKTAHelper.getInstance();
        // Overwrites the field with the TA helper's SDK id on every build, so the value always
        // comes from DKTAHelper at packing time.
        setTaSdkVersion(dkTAHelper.getSdkId());
        if (TextUtils.isEmpty(getTaSdkVersion())) {
            return taSdkVersionArray;
        }
        // BCD-encodes to length 2. If the result were longer than the two-byte slot, the copy in
        // generateLoginInfo would throw and be logged there.
        return BcdTools.str2Bcd(getTaSdkVersion(), 2);
    }

    /**
     * 封装TA版本
     */
    private byte[] getTAVersionBytes() {
        final byte[] taVersionArray = new byte[2];
        DKTAHelper dkTAHelper = DKTAHelper.getInstance();
        // Refreshes the TA version from DKTAHelper.getSdkName before each encoding, the same way
        // as the SDK id above.
        setTaVersion(dkTAHelper.getSdkName());
        if (TextUtils.isEmpty(getTaVersion())) {
            return taVersionArray;
        }
        return BcdTools.str2Bcd(getTaVersion(), 2);
    }

    /**
     * 封装SDK版本
     */
    private byte[] getSDKVersionBytes() {
        final byte[] sdkVersionArray = new byte[2];
        // Splits the fixed string "3.0.0" and keeps only its first two parts, so bytes 70–71 hold
        // the converted "3" and "0".
        String[] sdkVersionStrArray = "3.0.0".split("\\.");
        for (int i = 0; i < 2; i++) {
            // Guards against a version string with fewer than two parts; missing parts stay zero.
            if (sdkVersionStrArray.length > i) {
                sdkVersionArray[i] = (byte) DKString.toInt(sdkVersionStrArray[i]);
            }
        }
        return sdkVersionArray;
    }

    private String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private byte getUserType() {
        return userType;
    }

    public void setUserType(byte userType) {
        this.userType = userType;
    }

    private byte getUserPermission() {
        return userPermission;
    }

    public void setUserPermission(byte userPermission) {
        this.userPermission = userPermission;
    }

    private String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    private String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    private byte[] getCalibrateParam() {
        return calibrateParam;
    }

    public void setCalibrateParam(byte[] calibrateParam) {
        this.calibrateParam = calibrateParam;
    }


    private String getTaSdkVersion() {
        return taSdkVersion;
    }

    private void setTaSdkVersion(String taSdkVersion) {
        this.taSdkVersion = taSdkVersion;
    }

    private String getTaVersion() {
        return taVersion;
    }

    private void setTaVersion(String taVersion) {
        this.taVersion = taVersion;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    private String getVin() {
        return vin;
    }

    @NonNull
    @Override
    public String toString() {
        // Gson serializes every instance field, including phone, token and vin, as plain JSON.
        return new Gson().toJson(this);
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}

    /**
     * TA 处理上传数据：AES 方式加密，PKI 方式的子类改为签名
     */
    protected Result<byte[]> sign(String vin, byte[] nativeMsg) {
        // Protected so a subclass can replace the TA step. By default the result of
        // processAuthData is returned unchanged, and proto2byte checks only its success flag.
        return DKTAHelper.getInstance().processAuthData(vin, nativeMsg);
    }
}
