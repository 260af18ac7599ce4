/*
 * String helpers: locale-aware formatting, lenient number parsing, fixed-width hex output,
 * equality that rejects an empty first argument, and dotted version comparison. The parsers share
 * one rule: empty input gives 0, and a NumberFormatException is caught, printed and also gives 0,
 * so callers cannot tell a real 0 from bad input. isBigThan parses each version segment with toInt
 * and so inherits that rule. captchaString returns its argument unchanged.
 */
package com.quariria.key.tools;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DKString {


    public static String format(String format, Object... args) {
        // Uses the device locale, so "%.1f" with 1.5 prints "1,5" under a German locale.
        return String.format(Locale.getDefault(), format, args);
    }

    /**
     * String转int
     */
    public static int toInt(String str) {
        //空串返回0
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int ret = 0;
        try {
            // Values outside int range such as "3000000000", and text with surrounding spaces,
            // also fail to parse and give 0.
            ret = Integer.valueOf(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static float toFloat(String str) {
        //空串返回0
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        float ret = 0;
        try {
            ret = Float.valueOf(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static double toDouble(String str) {
        //空串返回0
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        double ret = 0;
        try {
            ret = Double.valueOf(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static long toLong(String str) {
        //空串返回0
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        long ret = 0;
        try {
            ret = Long.valueOf(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static long toLong(String str, int radix) {
        //空串返回0
        if ((str == null) || (str.length() == 0)) {
            return 0;
        }

        long ret = 0;
        try {
            // The radix picks the base, so ("ff", 16) gives 255. A radix outside 2..36 also ends
            // in the caught exception and 0.
            ret = Long.parseLong(str, radix);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Long转HexString
     *
     * @param value 输入的数值
     * @param len   输出字符串的长度
     */
    public static String longToHexString(long value, int len) {
        if (len <= 0) {
            return "";
        }

        //填充
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            builder.append("0");
        }
        //取Hex串
        String result = Long.toHexString(value);
        // Longer hex text is cut to its first len characters, keeping the high digits: 0x12345
        // with len 4 gives "1234".
        if (result.length() > len) {
            return result.substring(0, len);
        }
        //填充结果
        builder.replace(len - result.length(), len, result);
        return builder.toString();
    }


    /**
     * String比较
     *
     * @param input          输入数据
     * @param other 输入数据
     */
    public static boolean equal(String input, String other) {
        // An empty or null input never counts as equal, so equal("", "") is false.
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        return input.equals(other);
    }

    /**
     * 版本比较
     *
     * @param input1 版本A
     * @param input2 版本B
     * @return A比B大，返回true 否则 false
     */
    public static boolean isBigThan(String input1, String input2) {
        if (TextUtils.isEmpty(input1) || TextUtils.isEmpty(input2)) {
            return false;
        }

        // split takes a regex, so the dot is bracketed to mean a literal dot; trailing empty parts
        // are dropped, so "1.2." splits to two segments.
        String[] array1 = input1.split("[.]");
        String[] array2 = input2.split("[.]");

        // Because segment counts decide ties, "1.2.0" counts as bigger than "1.2".
        int len1 = array1.length;
        int len2 = array2.length;

        int minLen = Math.min(len1, len2);
        // Input made only of dots, such as ".", splits to an empty array and compares as not
        // bigger.
        if (minLen <= 0) {
            return false;
        }
        if (minLen > 3) {
            minLen = 3;
        }

        for (int i = 0; i < minLen; i++) {
            if (TextUtils.isEmpty(array1[i])) {
                array1[i] = "0";
            }
            if (TextUtils.isEmpty(array2[i])) {
                array2[i] = "0";
            }

            // A segment that is not a number reads as 0 through toInt.
            int v1 = toInt(array1[i]);
            int v2 = toInt(array2[i]);

            if (v1 == v2) {
                continue;
            }

            return v1 > v2;
        }

        // 前面各段相同时，段数多的更大
        return len1 > len2;
    }

    public static boolean isMacAddress(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        String regex = "";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mac);
        // find succeeds on a match anywhere in mac, not only when the whole string matches.
        return matcher.find();
    }

    public static String captchaString(String data) {
        return data;
    }
}
