/*
 * Reads little-endian fields one after another from a ByteBuffer whose position advances with each
 * read. parse must be called first to wrap the input and skip its two-byte length prefix.
 */
package com.quariria.security.parse;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class ByteReader {

    private ByteBuffer buffer = ByteBuffer.allocate(8192);

    {
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.buffer.position(2);
    }

    public int readInt() {
        return this.buffer.getInt();
    }

    public byte[] readBytes() {
        // The length is a signed little-endian short; zero or a negative value gives an empty
        // array and consumes no bytes.
        int length = this.buffer.getShort();
        byte[] data = new byte[0];
        if (length > 0) {
            data = new byte[length];
            this.buffer.get(data);
        }
        return data;
    }

    public short readShort() {
        return this.buffer.getShort();
    }

    public void parse(final byte[] buffer) {
        this.buffer = ByteBuffer.wrap(buffer);
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
        // 跳过开头的长度字段
        readShort();
    }

    public String readString() {
        int length = this.buffer.getShort();
        if (length > 0) {
            byte[] array = new byte[length];
            this.buffer.get(array);
            try {
                return new String(array, "utf-8");
            } catch (UnsupportedEncodingException e) {
                //        不支持utf-8编码
                e.printStackTrace();
            }
        }
        // Returned for a zero or negative length, and when UTF-8 decoding is unavailable.
        return "";
    }


}
