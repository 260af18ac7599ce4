/*
 * Wraps a vehicle control command for channel 4. The constructor rejects an empty VIN or empty
 * command data. proto2byte runs the plaintext through DKTAHelper.processAuthData on every call,
 * logs both forms as hex, and returns the processed bytes, or an empty array when processing
 * fails.
 */
package com.quariria.key.ble.bean.send;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleVehicleControlResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.ByteTools;

@BleProtocolAnnotation(channels = @ChannelMapping(channel = 4),
        response = BleVehicleControlResponse.class)
public class BleVehicleControlRequest implements IBaseProtocol {
    private String vin;
    private byte[] commandData;

    public BleVehicleControlRequest(String vin, byte[] commandData) {
        // A null or empty VIN, or null or zero-length command data, throws
        // IllegalArgumentException, so proto2byte can assume both are present.
        if(TextUtils.isEmpty(vin) || null == commandData || commandData.length == 0){
            throw new IllegalArgumentException("车控指令传参不合法");
        }
        this.vin = vin;
        // Stores the caller's array, not a copy.
        this.commandData = commandData;
    }

    /**
     * 签名/加密后的车控指令
     */
    @Override
    public byte[] proto2byte() {

        // Processing is repeated each time proto2byte runs; no result is cached.
        Result<byte[]> taProcessResult = DKTAHelper.getInstance().processAuthData(vin, commandData);
        byte[] byteArray = new byte[0]; // 最终转换出来的十六进制数组
        if (taProcessResult.isSuccess()) {
            byteArray = taProcessResult.getData();
        }
        // Logs the plaintext and the processed output together at debug level; on failure the
        // processed output is empty.
        LogUtils.d(BleVehicleControlRequest.class, "车控指令组装：\n明文：" + ByteTools.hexBytes2String(commandData) + "\n密文：" + ByteTools.hexBytes2String(byteArray));

        return byteArray;
    }

    @NonNull
    @Override
    public String toString() {
        // Gson writes both the VIN and the raw command bytes into the string.
        return new Gson().toJson(this);
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
