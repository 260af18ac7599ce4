/*
 * Builds the 8-byte answer to a vehicle parking challenge, sent on channel 0x80 without waiting
 * for a reply. The caller sets the answer byte, the channel and serial of the challenge being
 * answered, and a rolling counter. proto2byte places these at fixed indexes, then computes the
 * checksum over every other byte.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.tools.ByteTools;

/**
 * 对车端泊车挑战码的应答，不等待应答 (哨兵通道 0x80)。报文体 8 字节：
 * [0] 挑战应答，[1] 校验和 = (其余各字节之和) ^ 0xFF，[2] 挑战报文的通道，[3..4] 挑战报文的消息号，
 * [5] 保留，[6] 0-15 循环计数，[7] 保留。
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleChallengeRequest.CHANNEL))
public class BleChallengeRequest implements IBaseProtocol {
    /** 挑战应答所用的通道 (不等待应答) */
    public static final byte CHANNEL = (byte) 0x80;

    public static final int INDEX_RPA_RESPONSE = 0;
    public static final int INDEX_CHECK_SUM = 1;
    public static final int INDEX_ANSWER_MSG_ID = 2;
    public static final int INDEX_ANSWER_SERIAL = 3;
    public static final int INDEX_MSG_COUNTER = 6;
    public static final int LENGTH = 8;

    private byte msgCounter;
    private byte rpaResponse;
    private byte answerMsgId;
    private short answerSerialCode;

    public void setMsgCounter(byte msgCounter) {
        // Keeps only the low four bits so the counter stays within 0 to 15. For example, passing
        // 17 stores 1.
        this.msgCounter = (byte) (msgCounter & 0x0F);
    }

    public void setRpaResponse(byte rpaResponse) {
        this.rpaResponse = rpaResponse;
    }

    public void setAnswerMsgId(byte answerMsgId) {
        this.answerMsgId = answerMsgId;
    }

    public void setAnswerSerialCode(short answerSerialCode) {
        this.answerSerialCode = answerSerialCode;
    }

    @Override
    public byte[] proto2byte() {
        byte[] body = new byte[LENGTH];
        body[INDEX_RPA_RESPONSE] = rpaResponse;
        body[INDEX_ANSWER_MSG_ID] = answerMsgId;
        // The serial fills indexes 3 and 4, and indexes 5 and 7 stay zero.
        ByteTools.putShort(body, answerSerialCode, INDEX_ANSWER_SERIAL);
        body[INDEX_MSG_COUNTER] = msgCounter;
        // Signed bytes are summed in an int. Only the low 8 bits survive the cast below, so the
        // result matches an unsigned byte sum taken mod 256.
        int sum = 0;
        for (int i = 0; i < LENGTH; i++) {
            // Index 1 is skipped because it holds the checksum itself.
            if (i != INDEX_CHECK_SUM) {
                sum += body[i];
            }
        }
        // Example: if the only nonzero bytes are 0x12 at index 0 and 0x05 at index 6, the sum is
        // 0x17 and the checksum is 0x17 ^ 0xFF = 0xE8.
        body[INDEX_CHECK_SUM] = (byte) (sum ^ 0xFF);
        return body;
    }

    // 仅用于发送，无需解析
    @Override
    public void byte2proto(byte[] data, int offset, String vin) {}
}
