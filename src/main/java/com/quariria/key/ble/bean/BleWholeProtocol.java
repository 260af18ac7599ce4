/*
 * Builds outgoing BLE frames from an IBaseProtocol body and parses incoming vehicle frames into a
 * typed body. For sending, setProto resolves the channel byte from the body class's annotation and
 * the GATT version, getMessageBody serializes the body once and caches it, and proto2byte puts the
 * 6-byte header in front of it. For receiving, byte2proto copies the 12-byte header fields and
 * instantiates the requested type. One object therefore holds either send-side or receive-side
 * state, and answerSerialCode and result are meaningful only after byte2proto.
 */
package com.quariria.key.ble.bean;

import android.support.annotation.NonNull;

import com.quariria.key.ble.transfer.worker.ResponseRunnable;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.components.dependence.exception.BleException;

/**
 * 一个完整的蓝牙报文包：报文头 + 报文体。
 * <p>
 * 手机发往车端 (proto2byte)，6 字节报文头：
 * [0] 通道 (请求注解的 channel)，[1] 分包标识 (0xA1 整包；分 N 包时首包 N-0x10，之后 N-1 ... 1)，
 * [2..3] 长度 (整包为报文体长度；分包时首包为总长度，之后为 -1)，[4..5] 流水号，之后为报文体。
 * <p>
 * 车端发往手机 (byte2proto)，每包 12 字节报文头：
 * [0] 通道，[1] 分包标识，[2..3] 本包长度 - 6，[4..5] 车端消息号，[6..7] 所应答请求的流水号，
 * [8] result，[9] res，[10] reason，[11] 保留，之后为报文体。
 */
public class BleWholeProtocol {
    /** 手机发出的报文头长度 */
    public static final int SEND_HEADER_LENGTH = 6;
    /** 车端报文的报文头长度 */
    public static final int RECEIVE_HEADER_LENGTH = 12;
    /** 整包标识 */
    public static final byte FLAG_WHOLE = (byte) 0xA1;
    public static final int OFFSET_CHANNEL = 0;
    public static final int OFFSET_FLAG = 1;
    public static final int OFFSET_LENGTH = 2;
    public static final int OFFSET_SERIAL = 4;
    public static final int OFFSET_ANSWER_SERIAL = 6;
    public static final int OFFSET_RESULT = 8;
    public static final int OFFSET_RES = 9;
    public static final int OFFSET_REASON = 10;
    /** 车控结果所在的 "90" 通道 */
    public static final byte CHANNEL_90 = (byte) 0x90;

    private IBaseProtocol proto;
    private byte msgId;
    /**
     * Defaults to the whole-frame flag, so a frame built with the two-argument proto2byte without
     * a prior setMsgUnicode call is marked as whole.
     */
    private byte msgUnicode = FLAG_WHOLE;
    private short msgLength;
    private short msgSerialCode;
    private short answerSerialCode;
    private byte result;
    private byte[] messageBody;

    /**
     * 设置报文体，并按当前 GATT 版本从注解取通道号
     */
    public final void setProto(IBaseProtocol proto, int gattVersion) {
        this.proto = proto;
        if (proto == null) {
            return;
        }
        BleProtocolAnnotation annotation = proto.getClass().getAnnotation(BleProtocolAnnotation.class);
        // Without the annotation, msgId keeps its previous value (0 on a new object), and build
        // writes that value as the channel byte.
        if (annotation != null) {
            msgId = ResponseRunnable.resolveChannel(annotation, gattVersion);
        }
    }

    public final void setProto(IBaseProtocol proto) {
        this.proto = proto;
    }

    public final IBaseProtocol getProto() {
        return proto;
    }

    /**
     * 报文体只组装一次，之后的分包与重发都用同一份数据
     */
    public final byte[] getMessageBody() {
        // Serialization runs only on the first call, and a null body or null result is cached as
        // an empty array, so this getter never returns null. Replacing proto later does not
        // rebuild the cached bytes unless setMessageBody(null) clears them first.
        if (messageBody == null) {
            byte[] body = proto == null ? null : proto.proto2byte();
            messageBody = body == null ? new byte[0] : body;
        }
        return messageBody;
    }

    public final void setMessageBody(byte[] messageBody) {
        this.messageBody = messageBody;
    }

    public final byte getMsgId() {
        return msgId;
    }

    public final void setMsgId(byte msgId) {
        this.msgId = msgId;
    }

    public final void setMsgUnicode(byte msgUnicode) {
        this.msgUnicode = msgUnicode;
    }

    public final byte getMsgUnicode() {
        return msgUnicode;
    }

    /**
     * @return 发出时为组装所用的流水号，收到时为报文头 [4..5]
     */
    public final short getMsgSerialCode() {
        return msgSerialCode;
    }

    /**
     * @return 收到的报文所应答的请求流水号 (报文头 [6..7])
     */
    public final short getAnswerSerialCode() {
        return answerSerialCode;
    }

    public final short getMsgLength() {
        return msgLength;
    }

    public final byte getResult() {
        return result;
    }

    /**
     * 组装一个整包
     */
    public final byte[] proto2byte(short serial) {
        // Forces the whole-frame flag even if setMsgUnicode set a fragment flag earlier, and uses
        // the body length as the length field. For example, a 10-byte body gives a 16-byte frame
        // with length 10.
        msgUnicode = FLAG_WHOLE;
        return build(serial, (short) getMessageBody().length);
    }

    /**
     * 组装一个分包，分包标识为 setMsgUnicode 设置的值
     */
    public final byte[] proto2byte(short serial, short totalLen) {
        // The caller supplies the length field and must call setMsgUnicode with the fragment flag
        // beforehand, because this overload leaves the flag unchanged.
        return build(serial, totalLen);
    }

    private byte[] build(short serial, short length) {
        byte[] body = getMessageBody();
        msgSerialCode = serial;
        msgLength = length;
        byte[] frame = new byte[SEND_HEADER_LENGTH + body.length];
        frame[OFFSET_CHANNEL] = msgId;
        frame[OFFSET_FLAG] = msgUnicode;
        ByteTools.putShort(frame, length, OFFSET_LENGTH);
        ByteTools.putShort(frame, serial, OFFSET_SERIAL);
        System.arraycopy(body, 0, frame, SEND_HEADER_LENGTH, body.length);
        return frame;
    }

    /**
     * 解析车端的完整报文 (已拼包)
     *
     * @param frame 报文，含 12 字节报文头
     * @param type  报文体的类型
     * @param vin   车辆 vin
     * @throws BleException 302 报文无法解析；报文体自身抛出的异常原样抛出
     */
    public final void byte2proto(byte[] frame, Class<? extends IBaseProtocol> type, String vin) throws BleException {
        // Checked before any field is written, so a rejected frame leaves this object unchanged.
        if (frame == null || frame.length < RECEIVE_HEADER_LENGTH || type == null) {
            throw new BleException(302);
        }
        msgId = frame[OFFSET_CHANNEL];
        msgUnicode = frame[OFFSET_FLAG];
        msgLength = ByteTools.getShort(frame, OFFSET_LENGTH);
        msgSerialCode = ByteTools.getShort(frame, OFFSET_SERIAL);
        answerSerialCode = ByteTools.getShort(frame, OFFSET_ANSWER_SERIAL);
        result = frame[OFFSET_RESULT];
        // A frame of exactly 12 bytes gives an empty body; for example, a 20-byte frame keeps
        // bytes 12 to 19.
        messageBody = new byte[frame.length - RECEIVE_HEADER_LENGTH];
        System.arraycopy(frame, RECEIVE_HEADER_LENGTH, messageBody, 0, messageBody.length);
        IBaseProtocol protocol;
        try {
            // The type needs an accessible no-argument constructor. Any reflection failure becomes
            // 302, with the exception text as its detail.
            protocol = type.newInstance();
        } catch (Exception e) {
            BleException exception = new BleException(302);
            exception.setDetail(e.toString());
            throw exception;
        }
        // proto is replaced before parsing, so if the body's byte2proto throws, getProto still
        // returns the partly parsed instance.
        proto = protocol;
        try {
            // Passes the whole frame with offset 12 rather than the body alone, so response types
            // can read header bytes such as result and reason.
            protocol.byte2proto(frame, RECEIVE_HEADER_LENGTH, vin);
        } catch (BleException e) {
            // A BleException from the body is rethrown unchanged, so its own code (for example 303
            // from the auth reply) reaches the caller. Any other exception is wrapped as 302.
            throw e;
        } catch (Exception e) {
            BleException exception = new BleException(302);
            exception.setDetail(e.toString());
            throw exception;
        }
    }

    /**
     * @return 是否为 "90" 通道返回的车控结果
     */
    public final boolean is90MsgId() {
        return msgId == CHANNEL_90;
    }

    @NonNull
    @Override
    public String toString() {
        return "BleWholeProtocol{"
                + "msgId = " + ByteTools.hexBytes2String(new byte[]{msgId})
                + ", flag = " + ByteTools.hexBytes2String(new byte[]{msgUnicode})
                + ", length = " + msgLength
                + ", serial = " + msgSerialCode
                + ", answerSerial = " + answerSerialCode
                + ", body = " + ByteTools.hexBytes2String(messageBody)
                + ", proto = " + proto
                + '}';
    }
}
