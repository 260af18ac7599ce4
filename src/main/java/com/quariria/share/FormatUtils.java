package com.quariria.share;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date as text.
 */
public class FormatUtils {

    /**
     * The date part of xlog's file names: <prefix>_yyyyMMdd.xlog.
     */
    public static final String DEFAULT_FORMAT = "yyyyMMdd";

    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
