package com.quariria.fundrive.custom;

import com.quariria.key.tools.ByteTools;

/**
 * Hex text to bytes and back. Parsing is the key SDK's ByteTools.hexStringToBytes.
 */
public class HexUtils {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex of the bytes, two digits each; "" for null.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    public static byte[] hexToBytes(String hex) {
        return ByteTools.hexStringToBytes(hex);
    }
}
