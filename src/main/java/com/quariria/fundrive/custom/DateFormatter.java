package com.quariria.fundrive.custom;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds with a SimpleDateFormat pattern, as CameraActivity.formatTime does.
 */
public class DateFormatter {

    public static String formatTime(String pattern, long millis) {
        // Locale.CHINA keeps the text independent of the device locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
