/*
 * Sends one step of body calibration. proto2byte maps calibrateStep to a special command id, reads
 * that command's hex bytes for the current GATT version, and hands them straight to
 * DKTAHelper.processAuthData with the VIN. It returns the processed bytes, or an empty array when
 * the command is missing or processing fails.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleSingleCalibrationResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.config.vehiclecommand.special.SpecialCommand;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.ByteTools;

@BleProtocolAnnotation(
        channels = {
                @ChannelMapping(channel = 4),
                @ChannelMapping(channel = 6, subChannel = 0x01)
        },
        response = BleSingleCalibrationResponse.class
)
public class BleSingleCalibrationRequest implements IBaseProtocol {
    private String vin = "";

    // Defaults to 0, which falls through the switch and keeps command id 1.
    private int calibrateStep;

    /**
     * 阀体标定
     *
     * @return 命令字byte
     */
    @Override
    public byte[] proto2byte() {
        int commandId  =1;
        // Steps 1, 2 and 3 select ids 1408, 1409 and 1410. Any other value, including 0, looks up
        // id 1 unchanged.
        switch (getCalibrateStep()){
            case 1:
                commandId = 1408;
                break;
            case 2:
                commandId = 1409;
                break;
            case 3:
                commandId = 1410;
                break;
        }
        // The configured command is sent as is; unlike the other calibration requests, no opcode
        // or length header is added.
        byte[] nativeMsg = ByteTools.hexStringToBytes(SpecialCommand.getValue(commandId, SDKConfigManager.getGattVersion()));
        // Stops before TA processing when no command is configured for this id and GATT version.
        if (null == nativeMsg || nativeMsg.length == 0) {
            return new byte[0];
        }
        Result<byte[]> taProcessResult = DKTAHelper.getInstance().processAuthData(getVin(), nativeMsg);
        byte[] byteArray = new byte[0]; // 最终转换出来的十六进制数组
        if (taProcessResult.isSuccess()) {
            byteArray = taProcessResult.getData();
        }
        return byteArray;
    }

    private int getCalibrateStep() {
        return calibrateStep;
    }

    public void setCalibrateStep(int calibrateStep) {
        this.calibrateStep = calibrateStep;
    }


    public void setVin(String vin) {
        this.vin = vin;
    }

    private String getVin() {
        return vin;
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
