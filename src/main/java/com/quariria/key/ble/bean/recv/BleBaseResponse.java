/*
 * Shared parsing for vehicle replies. byte2proto reads result, res and reason from fixed header
 * offsets 8 to 10 and copies everything from offset to the end of the frame into data. Subclasses
 * build their typed getters on top of data through hex.
 */
package com.quariria.key.ble.bean.recv;

import android.support.annotation.NonNull;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;

import java.util.Arrays;
import java.util.Locale;
import com.quariria.key.components.dependence.exception.BleException;

/**
 * 车端应答的公共部分：报文头 [8] result，[9] res，[10] reason，报文体为 data。
 * result 为 0 或 0xF3 表示成功，0x5A 表示已受理 / 进行中，0x3F 或 3 表示失败。
 */
public abstract class BleBaseResponse implements IBaseProtocol {
    /** 成功 */
    public static final byte RESULT_OK = 0;
    /** 成功 (标定、调试、个性化类应答) */
    public static final byte RESULT_DONE = (byte) 0xF3;
    /** 已受理，进行中 */
    public static final byte RESULT_IN_PROGRESS = (byte) 0x5A;
    /** 失败 */
    public static final byte RESULT_FAILED = (byte) 0x3F;

    public static final byte DEFAULT_RES = 0;
    /** 最近一次收到的 res，取消发送时复位 */
    public static byte lastRes = DEFAULT_RES;

    protected byte result;
    protected byte res;
    protected byte reason;
    /**
     * Starts as an empty array rather than null, so hex and subclass getters work before
     * byte2proto runs.
     */
    protected byte[] data = new byte[0];

    public byte getResult() {
        return result;
    }

    public byte getRes() {
        return res;
    }

    public byte getReason() {
        return reason;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * 应答只解析，不组装
     */
    @Override
    public byte[] proto2byte() {
        return new byte[0];
    }

    @Override
    public void byte2proto(byte[] frame, int offset, String vin) throws BleException {
        // An offset equal to frame.length passes this check and yields empty data.
        if (frame == null || frame.length < BleWholeProtocol.RECEIVE_HEADER_LENGTH || offset > frame.length) {
            throw new BleException(302);
        }
        result = frame[BleWholeProtocol.OFFSET_RESULT];
        res = frame[BleWholeProtocol.OFFSET_RES];
        reason = frame[BleWholeProtocol.OFFSET_REASON];
        data = Arrays.copyOfRange(frame, offset, frame.length);
    }

    /**
     * data 中 [from, to) 的十六进制大写文本，超出部分忽略
     */
    protected final String hex(int from, int to) {
        StringBuilder builder = new StringBuilder();
        // Bounds are clamped to 0 and data.length, so hex(8, 12) on 10 bytes of data returns only
        // bytes 8 and 9, as four characters.
        for (int i = Math.max(from, 0); i < Math.min(to, data.length); i++) {
            builder.append(String.format(Locale.US, "%02X", data[i] & 0xFF));
        }
        return builder.toString();
    }

    @NonNull
    @Override
    public String toString() {
        // Bytes are masked with 0xFF so that a value such as 0xF3 prints as 243 instead of -13.
        return getClass().getSimpleName() + "{result = " + (result & 0xFF)
                + ", res = " + (res & 0xFF)
                + ", reason = " + (reason & 0xFF)
                + ", data = " + hex(0, data.length) + '}';
    }
}
