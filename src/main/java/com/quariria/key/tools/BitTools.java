/*
 * Converts between strings of '0'/'1' characters and bytes or a position map, and reads or
 * replaces one character of such a string. Bits are taken least significant first: character i of
 * each 8-character group sets bit i of its byte. The single-character helpers bounds-check the
 * index and return false or the unchanged string instead of throwing.
 */
package com.quariria.key.tools;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class BitTools {
    /**
     * 01字符串转二进制
     *
     * @param bitString 01字符串
     */
    public static byte bitStringToByte(@NonNull String bitString) {
        // Characters past index 7 are ignored and any character other than '1' counts as 0; "101"
        // gives 5, while "00000001" sets bit 7 and gives the byte -128.
        byte val = 0x00;
        for (int i = 0; i < 8; i++) {
            if (i < bitString.length()) {
                val |= (bitString.charAt(i) == '1') ? (int) Math.pow(2, i) : 0;
            }
        }

        return val;
    }

    /**
     * 01字符串转二进制
     *
     * @param bitString 01字符串
     */
    public static byte[] bitStringToBytes(String bitString) {
        byte[] value = new byte[0];
        if ((bitString == null) || (bitString.length() == 0)) {
            return value;
        }

        // Rounds up to whole bytes: 10 characters give 2 bytes, the second built from characters 8
        // and 9 only, so its upper bits stay 0.
        int len = (bitString.length() / 8) + ((bitString.length() % 8 == 0) ? 0 : 1);
        value = new byte[len];

        for (int i = 0; i < value.length; i++) {
            int left = 8 * i;
            int right = (8 * (i + 1)) >= bitString.length() ? (bitString.length()) : 8 * (i + 1);
            String key = bitString.substring(left, right);
            value[i] = bitStringToByte(key);
        }

        return value;
    }

    /**
     * 01字符串转MAP
     *
     * @param bitString 01字符串
     */
    public static Map<Integer, Boolean> bitStringToMap(String bitString) {
        Map<Integer, Boolean> result = new HashMap<>();
        if ((bitString == null) || (bitString.length() == 0)) {
            return result;
        }

        for (int i = 0; i < bitString.length(); i++) {
            // Keys are character positions from 0, and any character that is not '1' maps to
            // false.
            result.put(i, bitString.charAt(i) == '1');
        }

        return result;
    }

    public static boolean isTrue(@NonNull String value, int index) {
        // Negative or too large indexes read as false instead of throwing.
        return !(index < 0 || index >= value.length()) && (value.charAt(index) == '1');
    }

    public static String replaceAt(@NonNull String str, int index, @NonNull String replace) {
        if (index < 0 || index >= str.length()) {
            return str;
        }
        // Exactly one character is removed, whatever the length of replace, so a longer or empty
        // replace changes the string length.
        return str.substring(0, index) + replace + str.substring(index + 1);
    }

    public static String replaceAtAndFill(@NonNull String str, int index, @NonNull String replace) {
        if (index < 0) {
            return str;
        }
        String string = str;
        // Pads with '0' through the index so both substring calls stay in range; "10" with index 4
        // becomes "10000" before position 4 is replaced.
        if (index >= string.length()) {
            StringBuilder stringBuilder = new StringBuilder(string);

            int fill = index - string.length() + 1;
            for (int i = 0; i < fill; i++) {
                stringBuilder.append("0");
            }
            string = stringBuilder.toString();
        }

        return string.substring(0, index) + replace + string.substring(index + 1);
    }
}
