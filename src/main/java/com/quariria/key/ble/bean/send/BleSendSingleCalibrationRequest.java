/*
 * Builds a five-byte calibration upload: opcode 0x54, the value 3, then up to three bytes from
 * calParam. proto2byte passes it with the VIN to sign, which asks the TA helper to process it; the
 * processed data is returned, or an empty array on failure.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleSendSingleCalibrationResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.ByteTools;

@BleProtocolAnnotation(
        channels = {
                @ChannelMapping(channel = 4),
                @ChannelMapping(channel = 6, subChannel = 0x01)
        },
        response = BleSendSingleCalibrationResponse.class
)
public class BleSendSingleCalibrationRequest implements IBaseProtocol {
    private String vin;
    private byte[] calParam = new byte[10];

    /**
     * TA生成阀体标定-数据上传凭证
     *
     * @return 命令字byte
     */
    @Override
    public byte[] proto2byte() {
        byte[] byteArray = new byte[0]; // 最终转换出来的十六进制数组
        byte calCommand = 0x54;

        // The constant fixes the total at 5, leaving three parameter bytes after the two header
        // bytes.
        byte[] nativeMsg = new byte[STAND_CALIBRATE_LENGTH];
        nativeMsg[0] = calCommand;
        nativeMsg[1] = 3;
        // The default ten-byte calParam contributes only its first three bytes. A shorter array
        // leaves the tail zero. setParam must not pass null, since calParam.length is read here.
        System.arraycopy(calParam,0,nativeMsg,2,Math.min(calParam.length, nativeMsg.length - 2));
        LogUtils.i(this,"BleSendSingleCalibrationRequest " + ByteTools.hexBytes2String(nativeMsg));
        // 上传命令数据
        Result<byte[]> taProcessResult = sign(getVin(), nativeMsg);
        // A failed TA result leaves the empty array from the start of the method.
        if (taProcessResult.isSuccess()) {
            byteArray = taProcessResult.getData();
        }
        return byteArray;
    }


    // 标定指令总长度
    private static final int STAND_CALIBRATE_LENGTH = 5;

    private String getVin() {
        return vin;
    }

    // Stores the caller's array itself, not a copy, so later changes to it affect the next
    // proto2byte.
    public void setParam(String vin, byte[] calParam) {
        this.vin = vin;
        this.calParam = calParam;
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}

    /**
     * TA 处理上传数据：AES 方式加密，PKI 方式的子类改为签名
     */
    protected Result<byte[]> sign(String vin, byte[] nativeMsg) {
        return DKTAHelper.getInstance().processAuthData(vin, nativeMsg);
    }
}
