/*
 * Wraps one plaintext vehicle command for PKI sending on channel 4. The constructor takes the vin
 * and command bytes and checks them. proto2byte signs the command through the TA each time it is
 * called and logs the plaintext and the result. toString shows the command with the vin masked.
 */
package com.quariria.key.ble.bean.send;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BlePKIVehicleControlResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.dkta.DKTAHelper;
import com.quariria.key.result.Result;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;

/**
 * PKI 方式的车控指令：明文指令经 TA 用证书签名后发送，车控通道应答
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = 4),
        response = BlePKIVehicleControlResponse.class)
public class BlePKIVehicleControlRequest implements IBaseProtocol {
    private String vin;
    private byte[] commandData;

    public BlePKIVehicleControlRequest(String vin, byte[] commandData) {
        // An empty vin or an empty command is rejected at construction, so proto2byte always has a
        // vin and at least one command byte to sign.
        if (TextUtils.isEmpty(vin) || null == commandData || commandData.length == 0) {
            throw new IllegalArgumentException("车控指令传参不合法");
        }
        this.vin = vin;
        // The array is kept by reference, so changes the caller makes to it later change what gets
        // signed and logged.
        this.commandData = commandData;
    }

    /**
     * 签名后的车控指令；签名失败时为空数组
     */
    @Override
    public byte[] proto2byte() {
        // Signing happens at every proto2byte call, not once at construction, so each call gives a
        // fresh TA signing request.
        Result signResult = DKTAHelper.getInstance().verifySignature(vin, commandData);
        byte[] byteArray = new byte[0];
        if (signResult.isSuccess() && signResult.getData() instanceof byte[]) {
            byteArray = (byte[]) signResult.getData();
        } else {
            // On a failed or non-byte Result, the body stays a zero-length array and the Result is
            // logged.
            LogUtils.e(BlePKIVehicleControlRequest.class, "车控指令签名失败 " + signResult);
        }
        // The debug log prints the plaintext and the signed hex. After a signing failure the
        // second part is empty.
        LogUtils.d(BlePKIVehicleControlRequest.class, "PKI车控指令组装：\n明文：" + ByteTools.hexBytes2String(commandData)
                + "\n密文：" + ByteTools.hexBytes2String(byteArray));
        return byteArray;
    }

    @NonNull
    @Override
    public String toString() {
        // captchaString is applied to the vin before it is printed. The command bytes are printed
        // in hex.
        return "BlePKIVehicleControlRequest{vin = " + DKString.captchaString(vin)
                + ", command = " + ByteTools.hexBytes2String(commandData) + '}';
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
