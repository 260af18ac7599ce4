/*
 * Decodes one packet: after the base reader skips the leading length short, it reads label,
 * payload, signature, then flags, in exactly that order.
 */
package com.quariria.security.parse;

/**
 * 二进制包解析
 *
 */
public final class BinaryMessage {
    public static final class Packet extends ByteReader {
        public int   flags;
        public String   label;
        public byte[] payload;
        public byte[] signature;

        @Override
        public final void parse(final byte[] buffer) {
            super.parse(buffer);

            label = this.readString();
            payload = this.readBytes();
            signature = this.readBytes();
            flags = this.readInt();
        }
    }



}
