/*
 * Parses a frame into a six-byte address and a length. parse returns null if the frame is shorter
 * than 15 bytes or fails either header check.
 */
package com.quariria.security;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class FrameHeader {
    private byte[] address = new byte[6];
    private short length;

    private FrameHeader() {

    }

    public static FrameHeader parse(byte[] source) {
        if (source == null || source.length < 15) {
            return null;
        }

        FrameHeader instance = new FrameHeader();

        System.arraycopy(source, 0, instance.address, 0, 6);

        // Bytes 10–11 are read big-endian and divided by 8; for example, 0x00 0x40 gives 64, which
        // is stored as 8.
        instance.length = ByteBuffer.wrap(Arrays.copyOfRange(source, 10, 12)).getShort();
        instance.length /= 8;

        if (source[12] != 1) {
            return null;
        }

        // Bytes 13–14 must equal the number of bytes after the 15-byte header; a 20-byte frame
        // needs 5.
        if (ByteBuffer.wrap(Arrays.copyOfRange(source, 13, 15)).getShort() != source.length - 15) {
            return null;
        }

        return instance;
    }
}
