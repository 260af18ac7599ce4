/*
 * Wraps one SharedPreferences file so values can be written and read by either a literal key or a
 * string resource ID, which is turned into its text through the given Resources before every
 * access. Each write opens a fresh editor, puts a single value and finishes it at once, so several
 * writes are several separate edits rather than one batch. The apply variants hand the disk write
 * to the background, while the commit variants write on the calling thread and return whether it
 * succeeded. Reads fall back to false, zero or an empty string when a key is absent.
 */
package com.quariria.library.saver;

import android.content.SharedPreferences;
import android.content.res.Resources;

public class PreferencesHelper {

    private Resources resources;
    private SharedPreferences preferences;

    /**
     * Both references are kept as given and used on every call, so a null here only fails later,
     * at the first read or write.
     */
    public PreferencesHelper(Resources resources, SharedPreferences preferences) {
        this.resources = resources;
        this.preferences = preferences;
    }

    /**
     * Because apply updates the in-memory map before returning, a get right after this call
     * already sees the new value even though the file may not be written yet.
     */
    public void applyBoolean(int resId, boolean value) {
        preferences.edit().putBoolean(resources.getString(resId), value).apply();
    }

    public void applyFloat(int resId, float value) {
        preferences.edit().putFloat(resources.getString(resId), value).apply();
    }

    public void applyInt(int resId, int value) {
        preferences.edit().putInt(resources.getString(resId), value).apply();
    }

    public void applyLong(int resId, long value) {
        preferences.edit().putLong(resources.getString(resId), value).apply();
    }

    public void applyString(int resId, String value) {
        preferences.edit().putString(resources.getString(resId), value).apply();
    }

    public void applyBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void applyFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void applyInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void applyLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void applyString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns true only once the value is written to storage; a resource ID that does not exist
     * throws Resources.NotFoundException before anything is written.
     */
    public boolean commitBoolean(int resId, boolean value) {
        return preferences.edit().putBoolean(resources.getString(resId), value).commit();
    }

    public boolean commitFloat(int resId, float value) {
        return preferences.edit().putFloat(resources.getString(resId), value).commit();
    }

    public boolean commitInt(int resId, int value) {
        return preferences.edit().putInt(resources.getString(resId), value).commit();
    }

    public boolean commitLong(int resId, long value) {
        return preferences.edit().putLong(resources.getString(resId), value).commit();
    }

    public boolean commitBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean commitFloat(String key, float value) {
        return preferences.edit().putFloat(key, value).commit();
    }

    public boolean commitInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean commitLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public boolean commitString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean commitString(int resId, String value) {
        return preferences.edit().putString(resources.getString(resId), value).commit();
    }

    /**
     * A key that holds a value of another type, such as one stored with putInt, makes
     * SharedPreferences throw ClassCastException instead of returning the default.
     */
    public boolean getBoolean(int resId) {
        return preferences.getBoolean(resources.getString(resId), false);
    }

    public float getFloat(int resId) {
        return preferences.getFloat(resources.getString(resId), 0.0f);
    }

    public int getInt(int resId) {
        return preferences.getInt(resources.getString(resId), 0);
    }

    public long getLong(int resId) {
        return preferences.getLong(resources.getString(resId), 0);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public float getFloat(String key) {
        return preferences.getFloat(key, 0.0f);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    /**
     * Returns "" rather than null for a missing key; a key written with putString(key, null) is
     * removed, so it also reads back as "".
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getString(int resId, String defValue) {
        return preferences.getString(resources.getString(resId), defValue);
    }

}
