/*
 * Builds the AES multi-module calibration frame for the vin set by setVin. proto2byte looks up
 * special command 1400 for the current GATT version, decodes it from hex and has the TA helper
 * process it for that vin. getResendManager creates one resend manager the first time it is called
 * and sets its limits again on every call. byte2proto does nothing, since the request is only
 * sent.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BleMultiCalibrationResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.config.vehiclecommand.special.SpecialCommand;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.ByteTools;

/**
 * AES 方式的多模块标定指令：报文体为特殊指令 1400 经 TA 加密的结果 (PKI 方式见 BlePKIMultiCalibrationRequest)
 */
@BleProtocolAnnotation(channels = {
        @ChannelMapping(channel = 4),
        @ChannelMapping(channel = 6, subChannel = 0x01)},
        response = BleMultiCalibrationResponse.class)
public class BleMultiCalibrationRequest implements IBaseProtocol, IResendProtocol {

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
        // These values are set again on every call, so any other count or split time put on the
        // shared manager is overwritten. A count of 0 means the frame is sent once.
        resendManager.setMaxResendCount(0);
        resendManager.setSpiltTime(5000L);
        return resendManager;
    }

    @Override
    public byte[] proto2byte() {
        // The body stays empty in two cases: the command has no hex value for this GATT version,
        // or the TA call fails or returns something other than a byte array.
        byte[] data = new byte[0];
        byte[] proto = ByteTools.hexStringToBytes(SpecialCommand.getValue(1400, SDKConfigManager.getGattVersion()));
        if (null != proto && proto.length != 0) {
            Result result = DKTAHelper.getInstance().processAuthData(vin, proto);
            if (result.isSuccess() && result.getData() instanceof byte[]) {
                data = (byte[]) result.getData();
            }
        }
        return data;
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
