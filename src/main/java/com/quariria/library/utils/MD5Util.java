/*
 * Hashes a string with MD5 and returns 32 uppercase hexadecimal characters, or "" for null or
 * empty input or when no MD5 digest is available.
 */
package com.quariria.library.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5字符串工具类
 */

public class MD5Util {

    /**
     * 计算字符串的MD5，返回大写16进制字符串
     */
    public static String getMD5String(String target) {
        String md5_str = "";
        if (target != null && !target.isEmpty()) {
            MessageDigest md5 = null;
            try {
                md5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            if (md5 != null) {
                // getBytes() uses the platform default charset, so non-ASCII input is hashed
                // according to that encoding.
                byte[] targetBytes = target.getBytes();
                md5.update(targetBytes, 0, targetBytes.length);
                byte[] byteArrray = md5.digest();
                for (byte b : byteArrray) {
                    // Bytes up to 0x0f get a leading zero so each byte gives two characters, e.g.
                    // 0x0a becomes "0a" and finally "0A".
                    if ((Integer.valueOf(b) & 0xff) <= 0xf) {
                        md5_str = md5_str + "0";
                    }
                    md5_str = md5_str + Integer.toHexString(Integer.valueOf(b) & 0xff);
                }
                md5_str = md5_str.toUpperCase();
            }
        }
        return md5_str;
    }
}
