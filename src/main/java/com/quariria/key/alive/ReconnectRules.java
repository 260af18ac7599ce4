/*
 * Keeps a per-VIN reconnect allowance in SPHelper storage and sorts QuaririaException error codes
 * into ones that warrant a reconnect and ones that do not. canRetry reads and decrements the
 * stored count, while setAlwaysRetry writes either Integer.MAX_VALUE for unlimited or 0 for none,
 * both through saveRetryCount. The storage key is the MD5 of "retry_" plus the VIN, or that plain
 * text when the hash comes back empty.
 */
package com.quariria.key.alive;

import android.content.Context;
import android.text.TextUtils;

import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.DKString;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.tools.StringUtils;
import com.quariria.key.util.DLog;

public class ReconnectRules {
    private static volatile ReconnectRules instance;

    public static ReconnectRules getInstance() {
        if (instance == null) {
            synchronized (ReconnectRules.class) {
                if (instance == null) {
                    instance = new ReconnectRules();
                }
            }
        }
        return instance;
    }

    private ReconnectRules() {
    }

    /**
     * Consumes one retry per call: a stored 2 returns true and saves 1, then true and saves 0,
     * then false. Integer.MAX_VALUE is returned as true without decrementing, so it never runs
     * out.
     */
    public static boolean canRetry(final String vin) {
        String type = "retry";
        String pre = type + "_" + vin;
        String key = StringUtils.getMD5(pre);
        if (TextUtils.isEmpty(key)) {
            key = pre;
        }
        // Falls back to the app context cached by InitConfigCache; with neither available the
        // count reads as 0 and the method returns false.
        Context context = com.quariria.key.business.InitBusiness.getContext();
        if (context == null) {
            context = com.quariria.key.cache.InitConfigCache.getInstance().getAppContext();
        }
        int retryTimes = context == null ? 0 : DKString.toInt(SPHelper.getIns(context).getValue(key));
        if (retryTimes <= 0) {
            return false;
        }
        if (retryTimes == Integer.MAX_VALUE) {
            return true;
        }
        retryTimes--;
        // The decrement is only persisted for a non-empty VIN.
        if (com.quariria.key.util.TextUtils.isNotEmpty(vin)) {
            saveRetryCount(vin, retryTimes);
        }
        return true;
    }

    /**
     * Uses the same key derivation as canRetry so reads and writes meet; with no context available
     * the write is skipped silently.
     */
    private static void saveRetryCount(final String vin, final int times) {
        String type = "retry";
        String pre = type + "_" + vin;
        String key = StringUtils.getMD5(pre);
        if (TextUtils.isEmpty(key)) {
            key = pre;
        }

        Context context = com.quariria.key.business.InitBusiness.getContext();
        if (context == null) {
            context = com.quariria.key.cache.InitConfigCache.getInstance().getAppContext();
        }
        if (context == null) {
            return;
        }
        SPHelper.getIns(context).setValue(key, times);
    }

    /**
     * Non-positive codes and the listed codes return false; any other positive code asks for a
     * reconnect.
     */
    public static boolean shouldReconnect(QuaririaException e) {
        DLog.d("ReconnectRules", "判断重连的异常为:" + e.toString());
        if (e.getErrorCode() <= 0) {
            return false;
        }
        switch (e.getErrorCode()) {
            case 2002:
            case 3000:
            case 6000:
            case 6002:
            case 4000:
            case 4001:
            case 6301:
            case 6302:
            case 6303:
            case 6304:
            case 6305:
            case 6306:
            case 6307:
            case 6308:
                return false;
            default:
                return true;
        }
    }

    /**
     * true stores Integer.MAX_VALUE, which canRetry treats as unlimited; false stores 0, which
     * makes canRetry return false.
     */
    public static void setAlwaysRetry(String vin, boolean can) {
        int retries = can ? Integer.MAX_VALUE : 0;
        if (com.quariria.key.util.TextUtils.isNotEmpty(vin)) {
            saveRetryCount(vin, retries);
        }
    }

}
