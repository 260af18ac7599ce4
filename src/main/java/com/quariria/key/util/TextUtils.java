package com.quariria.key.util;

/**
 * 字符串判空工具
 */
public final class TextUtils {

    private TextUtils() {
    }

    /**
     * True for a non-null string with at least one character.
     */
    public static boolean isNotEmpty(CharSequence str) {
        return !android.text.TextUtils.isEmpty(str);
    }
}
