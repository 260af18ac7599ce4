/*
 * Builds one fixed 12-byte park-sync frame for the sentinel channel 0x7F. Each setter writes one
 * byte slot in the fields array. proto2byte copies the slots and appends the checksum over bytes 0
 * to 10. The frame can be built again after further setter calls.
 */
package com.quariria.key.ble.bean.send;

import android.support.annotation.NonNull;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * 遥控泊车时手机周期发送的泊车数据，不等待应答 (哨兵通道 0x7F)。报文体 12 字节，每项 1 字节：
 * 见 INDEX_* 常量；[10] 为 0-15 循环计数，[11] 为校验和 = (之前各字节之和) ^ 0xFF。
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleParkDataSyncRequest.CHANNEL))
public class BleParkDataSyncRequest implements IBaseProtocol {
    /** 泊车数据所用的通道 (不等待应答) */
    public static final byte CHANNEL = 0x7F;

    public static final int INDEX_RPA_CHECK_REQUEST = 0;
    public static final int INDEX_RPA_DEVICE_STATUS = 1;
    public static final int INDEX_CANCEL_BTN_STATUS = 2;
    public static final int INDEX_CANCEL_BTN_STATUS_VALID = 3;
    public static final int INDEX_RPA_BTN_STATUS = 4;
    public static final int INDEX_RPA_BTN_STATUS_VALID = 5;
    public static final int INDEX_INIT_GESTURE_STATUS = 6;
    public static final int INDEX_BATTERY_CAPACITY = 7;
    public static final int INDEX_DIRECTION = 8;
    public static final int INDEX_RPA_FAILURE_REASON = 9;
    public static final int INDEX_MSG_COUNTER = 10;
    public static final int INDEX_CHECK_SUM = 11;
    public static final int LENGTH = 12;

    /**
     * All slots start at zero. Each setter keeps only the low 8 bits of its int. For example, 300
     * is stored as 44 and -1 as 0xFF.
     */
    private final byte[] fields = new byte[LENGTH];

    public void setRpaCheckRequest(int value) {
        fields[INDEX_RPA_CHECK_REQUEST] = (byte) value;
    }

    public void setRpaDeviceStatus(int value) {
        fields[INDEX_RPA_DEVICE_STATUS] = (byte) value;
    }

    public void setCancelBtnStatus(int value) {
        fields[INDEX_CANCEL_BTN_STATUS] = (byte) value;
    }

    public void setCancelBtnStatusValid(int value) {
        fields[INDEX_CANCEL_BTN_STATUS_VALID] = (byte) value;
    }

    public void setRpaBtnStatus(int value) {
        fields[INDEX_RPA_BTN_STATUS] = (byte) value;
    }

    public void setRpaBtnStatusValid(int value) {
        fields[INDEX_RPA_BTN_STATUS_VALID] = (byte) value;
    }

    public void setInitGestureStatus(int value) {
        fields[INDEX_INIT_GESTURE_STATUS] = (byte) value;
    }

    public void setBatteryCapacity(int value) {
        fields[INDEX_BATTERY_CAPACITY] = (byte) value;
    }

    public void setDirection(int value) {
        fields[INDEX_DIRECTION] = (byte) value;
    }

    public void setRpaFailureReason(int value) {
        fields[INDEX_RPA_FAILURE_REASON] = (byte) value;
    }

    public void setMsgCounter(int value) {
        // The counter is cut to 4 bits, so the caller can pass an ever-growing count. For example,
        // 17 is stored as 1 and 16 as 0.
        fields[INDEX_MSG_COUNTER] = (byte) (value & 0x0F);
    }

    @Override
    public byte[] proto2byte() {
        // The checksum is written into a copy, so the fields array keeps a zero in its checksum
        // slot and the returned frame is not tied to later setter calls.
        byte[] body = fields.clone();
        int sum = 0;
        for (int i = 0; i < INDEX_CHECK_SUM; i++) {
            // Java bytes are signed, so 0xFF adds -1 here. The low 8 bits of the sum are the same
            // as with unsigned adding, and only those bits survive the XOR and the cast.
            sum += body[i];
        }
        // Worked case: bytes 0 to 10 are 1, 2 and then zeros. The sum is 3, and 3 ^ 0xFF gives
        // 0xFC. If the sum is 0, the checksum is 0xFF.
        body[INDEX_CHECK_SUM] = (byte) (sum ^ 0xFF);
        return body;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("BleParkDataSyncRequest{");
        // toString builds the full frame, checksum included, and prints each byte unsigned (0 to
        // 255).
        for (byte b : proto2byte()) {
            builder.append(b & 0xFF).append(' ');
        }
        return builder.append('}').toString();
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
