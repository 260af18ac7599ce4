/*
 * Decodes the channel 0x03 reply to AES session setup. It parses the common response fields like
 * every other response, then also keeps the serial number of the request being answered, read from
 * the frame header.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.components.dependence.exception.BleException;

/**
 * AES 会话建立的应答
 */
@BleProtocolAnnotation(channels = @ChannelMapping(channel = BleSessionResponse.CHANNEL))
public class BleSessionResponse extends BleBaseResponse {
    /** 车端应答所用的通道 */
    public static final byte CHANNEL = 0x03;

    /**
     * Set only by byte2proto. It stays zero until a frame has been parsed.
     */
    private short answerSerialCode;

    @Override
    public void byte2proto(byte[] frame, int offset, String vin) throws BleException {
        // The base parse runs first so the common fields are decoded exactly as for other
        // responses.
        super.byte2proto(frame, offset, vin);
        // Reads at the absolute header offset and ignores the offset argument, so frame must hold
        // the whole message header.
        answerSerialCode = ByteTools.getShort(frame, BleWholeProtocol.OFFSET_ANSWER_SERIAL);
    }

    /**
     * @return 所应答的请求流水号 (报文头 [6..7])
     */
    public short getAnswerSerialCode() {
        return answerSerialCode;
    }
}
