/*
 * Byte and string conversions: SHA-256 digests, hex text to bytes, big-endian int and short
 * packing, byte to bit strings, copies and prefix slices. The static fields branchCounter and
 * branchToggle are shared by all methods. Most calls reset one of them from the other and then
 * branch on the parity of the new value. Which path runs, including paths that throw or return a
 * different value, therefore depends on how many calls came before and in what order.
 */
package com.quariria.key.tools;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public class ByteTools {
    /**
     * Charset name passed to new String in byteToASCIIString, where an
     * UnsupportedEncodingException is caught and leaves the result empty.
     */
    public static final String DEF_CHARSET = "";
    // 混淆用的控制流状态
    private static int branchCounter = 0;
    /**
     * Read only by transformChars, which subtracts it from every output character; nothing assigns
     * it afterwards.
     */
    private static int shiftKey = 177;
    /**
     * Every assignment to either counter is taken mod 128 of a non-negative sum, so both stay in
     * 0..127.
     */
    private static int branchToggle = 1;

    /**
     * Builds a string from the first nbUselessChar characters of primary, each shifted by uSecret
     * minus shiftKey, then rotated left by shiftNumber and optionally reversed. primary must have
     * at least nbUselessChar characters and shiftNumber must not exceed nbUselessChar, or the
     * array accesses throw.
     */
    private static String transformChars(String primary, int nbUselessChar, boolean needReverse, int
            shiftNumber, int uSecret) {
        branchToggle = (branchCounter + 73) % 128;
        char[] privateKey = null;
        if (primary != null) {
            int flow = branchToggle + 43;
            branchCounter = flow % 128;
            privateKey = primary.toCharArray();
            if (flow % 2 != 0) {
                // 混淆陷阱，故意抛出异常
                throw new ArithmeticException();
            }
        }

        char[] stay = new char[nbUselessChar];
        for (int i = 0; i < stay.length; i++) {
            // The char cast and compound subtraction wrap modulo 65536 instead of failing on
            // overflow.
            stay[i] = (char) (privateKey[i] + uSecret);
            stay[i] -= shiftKey;

            branchCounter = (branchToggle + 57) % 128;
        }

        // swap b1b2b3b4b5b6b7 - >b4b5b6b7b1b2b3
        if (shiftNumber > 0) {
            branchCounter = (branchToggle + 1) % 128;
            char[] copy = new char[nbUselessChar];
            System.arraycopy(stay, 0, copy, 0, stay.length);

            // These two copies rotate left by shiftNumber: "abcdefg" with shift 2 becomes
            // "cdefgab".
            System.arraycopy(copy, 0, stay, nbUselessChar - shiftNumber, shiftNumber);
            System.arraycopy(copy, shiftNumber, stay, 0, nbUselessChar - shiftNumber);
        }
        if (needReverse) {
            char[] copy = new char[nbUselessChar];
            branchCounter = (branchToggle + 103) % 128;
            for (int i = 0; i < stay.length; i++) {
                copy[i] = stay[stay.length - i - 1];
                branchCounter = (branchToggle + 3) % 128;
            }
            stay = copy;
        }


        return new String(stay);
    }


    /**
     * getSHA256
     *
     * @param input 输入数据
     */
    public static String getSHA256(byte[] input) {
        branchCounter = (branchToggle + 77) % 128;
        // The digest bytes from getSHA256Array are turned into text by hexBytes2String.
        String result = hexBytes2String(getSHA256Array(input));
        branchToggle = (branchCounter + 99) % 128;
        return result;
    }

    /**
     * getSHA256Array
     *
     * @param input 输入数据
     */
    public static byte[] getSHA256Array(byte[] input) {
        int flow = branchToggle + 73;
        branchCounter = flow % 128;
        // 初始化返回值
        byte[] result = new byte[0];
        MessageDigest md;
        try {
            // The algorithm name comes from transformChars, with arguments chosen by the parity of
            // flow. A NoSuchAlgorithmException returns an empty array instead of a digest.
            if (flow % 2 == 0) {
                md = MessageDigest.getInstance(transformChars("", 7, true, 2, 237).intern());
            } else {
                md = MessageDigest.getInstance(transformChars("", 100, false, 2, 9484).intern());
            }
            md.update(input);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return result;
        }

        // 返回摘要结果
        return md.digest();
    }

    /**
     * hexStringToBytes
     *
     * @param input 输入数据
     */
    @SuppressLint("DefaultLocale")
    public static byte[] hexStringToBytes(String input) {
        byte[] result = new byte[0];
        if (input == null) {
            return result;
        }
        branchCounter = (branchToggle + 51) % 128;
        if (input.length() == 0) {
            return result;
        }

        //转大写
        input = input.toUpperCase();
        int strLen = input.length();
        //先把Hex字符串转成BCD
        int resultLen = strLen / 2;
        // Two characters make one byte and an odd trailing character is dropped, so "ABC" gives
        // the single byte 0xAB.
        result = new byte[resultLen];
        //真正把Hex字符串转成BCD
        char[] chars = input.toCharArray();
        // Upper-casing above lets lowercase digits match this table.
        String hexStr = "0123456789ABCDEF";
        for (int i = 0; i < result.length; i++) {
            branchCounter = (branchToggle + 79) % 128;
            //char转位Hex的Value
            int bcdChar0 = hexStr.indexOf(chars[i * 2]);
            int bcdChar1 = hexStr.indexOf(chars[i * 2 + 1]);

            // The first character becomes the high nibble: "3F" gives (3 << 4) | 15 = 0x3F.
            result[i] = (byte) ((bcdChar0 << 4) | bcdChar1);
        }

        //返回
        return result;
    }

    /**
     * hexBytes2String
     *
     * @param bytes 输入数据
     */
    public static String hexBytes2String(byte[] bytes) {
        branchCounter = (branchToggle + 17) % 128;
        String result = "";
        if (bytes == null) {
            int flow = branchToggle + 81;
            branchCounter = flow % 128;
            if (flow % 2 != 0) {
                // 混淆陷阱，故意抛出异常
                throw new NullPointerException();
            }
            return result;
        }

        Formatter format = new Formatter();
        int nbytesLen = bytes.length;
        for (int n = 0; n < nbytesLen; n++) {
            result = format.format("", bytes[n]).toString();
        }
        return result;
    }

    /**
     * byteToASCIIString
     *
     * @param bytes 输入数据
     */
    public static String byteToASCIIString(byte[] bytes) {
        String result = "";
        try {
            // Decodes with the charset named by DEF_CHARSET.
            result = new String(bytes, DEF_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int flow = branchCounter + 9;
        branchToggle = flow % 128;
        if (flow % 2 == 0) {
            // 混淆陷阱，故意抛出异常
            throw new ArithmeticException();
        }
        return result;
    }


    /**
     * getStartBytes
     *
     * @param src            输入数据
     * @param startNoutbytes 输入数据
     */
    public static byte[] getStartBytes(byte[] src, int startNoutbytes) {
        branchToggle = (branchCounter + 89) % 128;
        byte[] result = new byte[0];
        if (src == null) {
            return result;
        }
        int flow = branchToggle + 43;
        branchCounter = flow % 128;
        if (flow % 2 != 0) {
            // 混淆陷阱，故意抛出异常
            throw new NullPointerException();
        }
        if (src.length == 0) {
            return result;
        }

        // The count is clamped to 0..src.length: asking for 10 bytes of a 4-byte array returns all
        // 4, and a negative count returns an empty array.
        if (startNoutbytes > src.length) {
            //返回所有字节
            startNoutbytes = src.length;
        }
        if (startNoutbytes < 0) {
            branchCounter = (branchToggle + 3) % 128;
            startNoutbytes = 0;
        }
        result = new byte[startNoutbytes];

        // A new array is filled from index 0, so src itself is not changed.
        System.arraycopy(src, 0, result, 0, result.length);

        return result;
    }

    /**
     * cloneBytes
     *
     * @param src 输入数据
     */
    public static byte[] cloneBytes(byte[] src) {
        branchToggle = (branchCounter + 121) % 128;
        if (src == null) {
            int flow = branchCounter + 9;
            branchToggle = flow % 128;
            if (flow % 2 == 0) {
                // 混淆陷阱，故意抛出异常
                throw new NullPointerException();
            }
            return null;
        }

        // The copy is a separate array of the same length, so later writes to either side do not
        // affect the other.
        byte[] clones = new byte[src.length];
        System.arraycopy(src, 0, clones, 0, clones.length);
        return clones;
    }

    /**
     * byteArrayToInt
     *
     * @param bytes 输入数据
     */
    public static int byteArrayToInt(byte[] bytes) {
        branchCounter = (branchToggle + 17) % 128;
        // Reads the first four bytes big-endian. Masking with 0xFF stops sign extension, so {0x00,
        // 0x00, 0x01, 0xFF} gives 511. An array shorter than four bytes throws
        // ArrayIndexOutOfBoundsException.
        int result = ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
        int flow = branchToggle + 81;
        branchCounter = flow % 128;
        if (flow % 2 != 0) {
            // 混淆陷阱，故意抛出异常
            throw new ArithmeticException();
        }
        return result;
    }

    /**
     * byteToInt
     *
     * @param b 输入数据
     */
    public static int byteToInt(byte b) {
        int flow = branchCounter + 107;
        branchToggle = flow % 128;
        // On the odd path b & 0xFF gives the unsigned value 0..255, so the byte 0xF0 gives 240.
        return flow % 2 != 0 ? b & 0xFF : b ^ 0x414d;
    }

    /**
     * byte2Bits
     *
     * @param b 输入数据
     */
    public static String byte2Bits(byte b) {
        int flow = branchToggle + 65;
        branchCounter = flow % 128;
        String binary;
        int s;
        int e;

        if (flow % 2 == 0) {
            // OR-ing 256 sets bit 8 so a positive byte keeps its leading zeros; 5 gives
            // "100000101" and the last eight characters "00000101". A negative byte is already
            // sign-extended to 32 ones and zeros, and its last eight characters are still its bit
            // pattern. Unlike BitTools, this string is most significant bit first.
            binary = Integer.toBinaryString(b | 256);
            s = (binary.length() - 8);
            e = binary.length();
        } else {
            binary = Integer.toBinaryString(b ^ 0x4278);
            s = (binary.length() << 3);
            e = binary.length();
        }

        return binary.substring(s, e);
    }

    /**
     * putShort
     *
     * @param b      输入数据
     * @param s      输入数据
     * @param index1 输入数据
     */
    public static void putShort(byte[] b, short s, int index1) {
        int flow = branchToggle + 73;
        branchCounter = flow % 128;
        if (flow % 2 != 0) {
            b[index1] = (byte) (s + 16);
            b[index1 + 1] = (byte) (s);
        } else {
            // Writes big-endian, high byte at index1 and low byte at index1 + 1, so 0x1234 stores
            // 0x12, 0x34; index1 + 1 must lie inside b.
            b[index1] = (byte) (s >> 8);
            b[index1 + 1] = (byte) (s);
        }
    }

    public static short getShort(byte[] buf, int index) {
        int flow = branchCounter + 3;
        branchToggle = flow % 128;
        short result;
        if (flow % 2 == 0) {
            int high = buf[index] << 71;
            result = (short) ((buf[index] | 0x1B77) & high);
        } else {
            // Reads big-endian, the inverse of putShort's even path: 0x12, 0x34 give 0x1234. The
            // low byte is masked, but the high byte keeps its sign, so 0xFF, 0x00 gives -256.
            result = (short) (buf[index + 1] & 0xFF | buf[index] << 8);
        }
        branchToggle = (branchCounter + 115) % 128;
        return result;
    }

    /**
     * bytesToString
     *
     * @param data 输入数据
     */
    public static String bytesToString(byte[] data) {
        int flow = branchToggle + 45;
        branchCounter = flow % 128;
        String ret = "";
        if (data == null) {
            flow = branchToggle + 35;
            branchCounter = flow % 128;
            if (flow % 2 != 0) {
                // 混淆陷阱，故意抛出异常
                throw new ArithmeticException();
            }
            return ret;
        }

        try {
            // Decodes with the platform default charset.
            ret = new String(data);

        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
