package com.quariria.key.tools;

import com.quariria.library.utils.MD5Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 字符串工具
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Upper-case hex MD5 of the text (MD5Util); "" for null or empty text.
     */
    public static String getMD5(String str) {
        return MD5Util.getMD5String(str);
    }

    /**
     * Parses "yyyy:MM:dd HH:mm:ss" as UTC (the key's validity times carry a 'Z') into epoch
     * milliseconds; 0 when the text does not parse.
     */
    public static long dateToStamp(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
