/*
 * Keeps the multi-calibration frame of BleSendMultiCalibrationRequest and overrides only its
 * protected sign hook. With this override the message goes through the TA's verifySignature for
 * the vin. The channels stay 4 and 6/0x01, and the response type becomes the PKI variant.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.recv.BlePKISendMultiCalibrationResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;

/**
 * PKI 方式的多模块标定数据上传：报文与 BleSendMultiCalibrationRequest 相同，由 TA 用证书签名
 */
@BleProtocolAnnotation(
        channels = {
                @ChannelMapping(channel = 4),
                @ChannelMapping(channel = 6, subChannel = 0x01)
        },
        response = BlePKISendMultiCalibrationResponse.class
)
public class BlePKISendMultiCalibrationRequest extends BleSendMultiCalibrationRequest {

    @Override
    protected Result<byte[]> sign(String vin, byte[] nativeMsg) {
        // The TA Result is returned as it is. Success checks and unwrapping of the signed bytes
        // are left to the calling code.
        return DKTAHelper.getInstance().verifySignature(vin, nativeMsg);
    }
}
