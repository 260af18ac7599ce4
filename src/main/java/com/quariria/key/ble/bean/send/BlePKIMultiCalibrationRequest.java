/*
 * Builds a multi-calibration message mapped to channel 0x04 and to channel 0x06 sub-channel 0x01,
 * answered by BlePKIMultiCalibrationResponse. The caller does not supply the payload. proto2byte
 * looks up special command 1400 for the current GATT version, converts that hex string to bytes
 * and passes them with the vin to verifySignature. Only setVin configures this request.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BlePKIMultiCalibrationResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.config.vehiclecommand.special.SpecialCommand;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.ByteTools;

@BleProtocolAnnotation(channels = {
        @ChannelMapping(channel = 0x04),
        @ChannelMapping(channel = 0x06, subChannel = 0x01)},
        response = BlePKIMultiCalibrationResponse.class)
public class BlePKIMultiCalibrationRequest implements IBaseProtocol, IResendProtocol {

    // Defaults to an empty string, so an unset vin reaches verifySignature as "".
    private String vin = "";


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
        byte[] data = new byte[0];
        byte[] proto = ByteTools.hexStringToBytes(SpecialCommand.getValue(1400, SDKConfigManager.getGattVersion()));
        // A null or empty command skips the DKTAHelper call entirely. That case and a failed
        // result both return an empty array, and neither is logged.
        if (null != proto && proto.length != 0) {
            Result psResult = DKTAHelper.getInstance().verifySignature(getVin(), proto);
            if (psResult.isSuccess()) {
                data = (byte[]) psResult.getData();
            }
        }
        return data;
    }

    @Override
    public void byte2proto(byte[] data, int offset, String vin) {

    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
