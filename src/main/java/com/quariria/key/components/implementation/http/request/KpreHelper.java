package com.quariria.key.components.implementation.http.request;

import android.text.TextUtils;

/**
 * A key's kpre travels as 12 hex digits (6 bytes); the SDK's key beans hold it as a long.
 */
public final class KpreHelper {

    private KpreHelper() {
    }

    /**
     * "00000000002A" gives 42. An empty or non-hex text gives 0.
     */
    public static long transStringKpreToLong(String kpre) {
        if (TextUtils.isEmpty(kpre)) {
            return 0L;
        }
        try {
            return Long.parseLong(kpre.trim(), 16);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
