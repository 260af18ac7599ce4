/*
 * Packs the decimal digits of a string into packed BCD bytes, two digits per byte with the first
 * digit in the high nibble, and turns a byte array back into lowercase hex text.
 */
package com.quariria.key.tools;

import java.util.Arrays;

public class BcdTools {
    public static byte[] str2Bcd(String asc, int bcdLength) {
        byte[] bytes = new byte[bcdLength];
        // Only digit characters are kept and the buffer starts filled with '0', so short input is
        // padded on the right and extra digits are dropped; "12a3" with length 3 keeps "123", pads
        // to "123000" and gives 0x12, 0x30, 0x00.
        int asc_length = 2 * bcdLength;

        byte[] ascii = new byte[asc_length];
        byte ch = '0';
        Arrays.fill(ascii, ch);

        char ascii_buf;
        int ascii_len = asc.length();
        int ascbbufferlengh = 0;
        for (int i = 0; (i < ascii_len) && (ascbbufferlengh < asc_length); i++) {
            ascii_buf = asc.charAt(i);
            if ((ascii_buf >= '0') && (ascii_buf <= '9')) {
                ascii[ascbbufferlengh++] = (byte) ascii_buf;
            }
        }

        int loop = 0;
        int i = 0;
        while (loop < bcdLength) {
            bytes[loop++] = (byte) (((ascii[i] - '0') << 4) | (ascii[i + 1] - '0'));
            i += 2;
        }
        return bytes;
    }

    public static String bcd2String(byte[] pByte) {
        String ret = "";
        for (int i = 0; i < pByte.length; i++) {
            // %02x prints a Byte as unsigned, so every byte becomes exactly two hex digits and the
            // string is twice the array length.
            ret += String.format("%02x", pByte[i]);
        }
        return ret;
    }


}
