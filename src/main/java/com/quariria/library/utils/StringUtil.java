package com.quariria.library.utils;

import android.text.TextUtils;

import java.util.Random;

public class StringUtil {

    /**
     * 获取随机的String
     *
     * @param length 字符串长度
     * @return String随机字符串
     */
    public static String getRandomString(int length) {
        String characters = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // 36 matches the length of characters, so every index is valid. A length of zero or less
            // returns "".
            int number = random.nextInt(36);
            sb.append(characters.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 判断字符串是否大于
     *
     * @param oldVersion 字符串1
     * @param newVersion 字符串2
     * @return true  大于 false 小于或等于
     */
    public static boolean isBigThan(String oldVersion, String newVersion) {
        if (TextUtils.isEmpty(oldVersion)) {
            return false;
        }

        if (TextUtils.isEmpty(newVersion)) {
            return false;
        }

        // Splitting on "." gives an empty segment for input like "1..2", which counts as 0. A
        // non-numeric segment throws NumberFormatException.
        String[] version1Array = oldVersion.split("[.]");
        String[] version2Array = newVersion.split("[.]");

        int index = 0;

        int minLen = Math.min(version1Array.length, version2Array.length);

        // long keeps the subtraction of two ints from overflowing.
        long diff = 0;

        // An input such as "." splits into no parts and returns false.
        if (minLen < 1) return false;

        while (index < minLen
                && (diff = (long) Integer.parseInt(TextUtils.isEmpty(version1Array[index]) ? "0" : version1Array[index])
                - Integer.parseInt(TextUtils.isEmpty(version2Array[index]) ? "0" : version2Array[index])) == 0) {
            index++;
        }

        // If the common parts are equal, the longer one is bigger. For example, "1.2.10" vs
        // "1.2.9" is true and "1.2.0" vs "1.2" is true.
        return diff != 0 ? diff > 0 : version1Array.length > version2Array.length;
    }

    /**
     * 判断字符串是否为空
     *
     * @param str 需要判断的字符串
     * @return true 为空 false 不为空
     */
    public static boolean isEmpty(String str) {
        // Unlike TextUtils.isEmpty, a whitespace-only string counts as empty.
        return str == null || str.trim().length() <= 0;
    }

    /**
     * 是否是文件URL
     *
     * @param url 地址
     * @return true 不以http开头的非空地址 false 不是
     */
    public static boolean isFileUrl(String url) {
        // "https" also starts with "http", so only non-http strings return true.
        return !TextUtils.isEmpty(url) && !url.startsWith("http");
    }
}
