/*
 * Reads and writes single typed values in the application's one private preferences file, which is
 * looked up again on every call through the application instance. Writes use apply, so the
 * in-memory values change at once and the disk write happens in the background; a read right after
 * a write already sees the new value.
 */
package com.tellelix.newsapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.NewsApplication;

/**
 * 应用的 SharedPreferences 读写
 */
public class PreferenceUtil {

    private static SharedPreferences getPreferences() {
        return NewsApplication.getInstance().getSharedPreferences(Constants.SPNAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        // Returns null, not an empty string, when the key is absent.
        return getPreferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Removes the entry under this key whatever type of value was stored there.
     */
    public static void removeString(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
