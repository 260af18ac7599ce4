package com.quariria.key.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences. Reads give "" rather than null.
 */
public final class SPHelper {
    private static final String PREFS_NAME = "quariria_secure_key";
    private static final String KEY_USER_ID = "account_user_id";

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

    public String getValue(String key) {
        return prefs.getString(key, "");
    }

    public void setValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
