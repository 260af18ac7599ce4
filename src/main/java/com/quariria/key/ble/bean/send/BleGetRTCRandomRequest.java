/*
 * Requests the vehicle's RTC random number and time on channel 0x15 using a fixed one-byte body.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleGetRTCRandomResponse;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 读取车端 RTC 随机数与时间 (RTC 校准方式 3)。报文体：[0] 读取指令 0x01。
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = 0x15),
        response = BleGetRTCRandomResponse.class)
public class BleGetRTCRandomRequest implements IBaseProtocol {
    /** 读取指令 */
    public static final byte COMMAND_READ = 0x01;

    /**
     * Read back through getVin. Encoding does not use it.
     */
    private String vin = "";

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }

    @Override
    public byte[] proto2byte() {
        // The body depends on no field, so every instance encodes to {0x01}.
        return new byte[]{COMMAND_READ};
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
