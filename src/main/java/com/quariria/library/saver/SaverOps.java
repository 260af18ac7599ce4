/*
 * Gives the whole app one shared store for small values: a single lazily built instance owns a
 * PreferencesHelper bound to a private preferences file and the application's resources, and every
 * public method forwards its arguments and result to that helper unchanged. The instance is
 * created on the first getInstance call, which reaches BaseApp.getInstance(), so that first call
 * must come after it returns a usable context. Defaults, apply versus commit and key resolution
 * all come from the helper.
 */
package com.quariria.library.saver;

import android.content.Context;

import com.quariria.library.BaseApp;

public class SaverOps {

    /**
     * Name of the preferences file on disk; changing it reads a different file, so values saved
     * under the old name are no longer found.
     */
    private static final String KEY_QUARIRIA_SHARED_PREFERENCES = "KEY_QUARIRIA_SHARED_PREFERENCES";

    /**
     * The JVM initializes this nested class once, on its first access from getInstance, which
     * gives a lazy single instance without explicit locking.
     */
    private static class Holder {
        private static SaverOps holder = new SaverOps();
    }

    public static SaverOps getInstance() {
        return Holder.holder;
    }

    /**
     * Set once in the constructor and never replaced, so every caller shares the same helper and
     * the same preferences file.
     */
    private PreferencesHelper preferencesHelper;

    /**
     * MODE_PRIVATE keeps the file private to this app, and the resources come from the same
     * application object, so resource-ID keys resolve the same way everywhere.
     */
    private SaverOps() {
        preferencesHelper = new PreferencesHelper(BaseApp.getInstance().getResources(),
                BaseApp.getInstance().getSharedPreferences(KEY_QUARIRIA_SHARED_PREFERENCES, Context.MODE_PRIVATE));
    }

    /**
     * Asynchronous write; use the commit form when the caller must know that the value reached
     * storage before continuing.
     */
    public void applyBoolean(int resId, boolean value) {
        preferencesHelper.applyBoolean(resId, value);
    }

    public void applyFloat(int resId, float value) {
        preferencesHelper.applyFloat(resId, value);
    }

    public void applyInt(int resId, int value) {
        preferencesHelper.applyInt(resId, value);
    }

    public void applyLong(int resId, long value) {
        preferencesHelper.applyLong(resId, value);
    }

    public void applyBoolean(String key, boolean value) {
        preferencesHelper.applyBoolean(key, value);
    }

    public void applyFloat(String key, float value) {
        preferencesHelper.applyFloat(key, value);
    }

    public void applyInt(String key, int value) {
        preferencesHelper.applyInt(key, value);
    }

    public void applyLong(String key, long value) {
        preferencesHelper.applyLong(key, value);
    }

    public void applyString(String key, String value) {
        preferencesHelper.applyString(key, value);
    }

    public void applyString(int resId, String value) {
        preferencesHelper.applyString(resId, value);
    }

    public boolean commitBoolean(int resId, boolean value) {
        return preferencesHelper.commitBoolean(resId, value);
    }

    public boolean commitFloat(int resId, float value) {
        return preferencesHelper.commitFloat(resId, value);
    }

    public boolean commitInt(int resId, int value) {
        return preferencesHelper.commitInt(resId, value);
    }

    public boolean commitLong(int resId, long value) {
        return preferencesHelper.commitLong(resId, value);
    }

    public boolean commitBoolean(String key, boolean value) {
        return preferencesHelper.commitBoolean(key, value);
    }

    public boolean commitFloat(String key, float value) {
        return preferencesHelper.commitFloat(key, value);
    }

    public boolean commitInt(String key, int value) {
        return preferencesHelper.commitInt(key, value);
    }

    public boolean commitLong(String key, long value) {
        return preferencesHelper.commitLong(key, value);
    }

    public boolean commitString(String key, String value) {
        return preferencesHelper.commitString(key, value);
    }

    public boolean commitString(int resId, String value) {
        return preferencesHelper.commitString(resId, value);
    }

    /**
     * Missing keys read as false, 0 or 0.0f through the helper's defaults; use the String-key
     * overloads that take a default when zero is a meaningful stored value.
     */
    public boolean getBoolean(int resId) {
        return preferencesHelper.getBoolean(resId);
    }

    public float getFloat(int resId) {
        return preferencesHelper.getFloat(resId);
    }

    public int getInt(int resId) {
        return preferencesHelper.getInt(resId);
    }

    public long getLong(int resId) {
        return preferencesHelper.getLong(resId);
    }

    public boolean getBoolean(String key) {
        return preferencesHelper.getBoolean(key);
    }

    public float getFloat(String key) {
        return preferencesHelper.getFloat(key);
    }

    public int getInt(String key) {
        return preferencesHelper.getInt(key);
    }

    public long getLong(String key) {
        return preferencesHelper.getLong(key);
    }

    public String getString(String key) {
        return preferencesHelper.getString(key);
    }

    public String getString(int resId, String defValue) {
        return preferencesHelper.getString(resId, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferencesHelper.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferencesHelper.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferencesHelper.getLong(key, defValue);
    }
}
