/*
 * Wraps one private preferences file: each instance opens it from the given context, reads fall
 * back to null or 0 for absent keys, and each write is its own edit, applied in memory at once and
 * saved to disk in the background.
 */
package com.dd.wbc.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's values in one shared preferences file, by the names in
 * SharedPrefKeys.
 */
public class SharedPrefManager {

    private static final String PREFS_NAME = "iCannPayPrefs";
    private final SharedPreferences preferences;

    public SharedPrefManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getStringByKey(String key) {
        return preferences.getString(key, null);
    }

    public void setStringByKey(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getIntegerByKey(String key) {
        return preferences.getInt(key, 0);
    }

    public void setIntegerByKey(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
