package com.quariria.key.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences. Reads give "" rather than null.
 */
public final class SPHelper {
    private static final String PREFS_NAME = "quariria_secure_key";
    private static final String KEY_USER_ID = "account_user_id";
    private static final String KEY_VIN_NO = "account_vin_no";

    private static volatile SPHelper instance;

    private final SharedPreferences prefs;

    private SPHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SPHelper getIns(Context context) {
        if (instance == null) {
            synchronized (SPHelper.class) {
                if (instance == null) {
                    instance = new SPHelper(context);
                }
            }
        }
        return instance;
    }

    public String getUserId() {
        return getValue(KEY_USER_ID);
    }

    public void setUserId(String userId) {
        setValue(KEY_USER_ID, userId);
    }

    /**
     * The vin of the vehicle currently in use; the caches of calibration data and profiles are kept
     * under it.
     */
    public String getVinNO() {
        return getValue(KEY_VIN_NO);
    }

    public void setVinNO(String vin) {
        setValue(KEY_VIN_NO, vin);
    }

    public String getValue(String key) {
        return getValue(key, "");
    }

    public String getValue(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Stores the value as text (numbers in decimal); null is stored as "".
     */
    public void setValue(String key, Object value) {
        prefs.edit().putString(key, value == null ? "" : String.valueOf(value)).apply();
    }
}
