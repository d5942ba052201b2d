/*
 * Static getters and setters over one private preferences file, named by the other SPUtils class.
 * Each call fetches the preferences again. On a missing key the getters fall back to empty text, 0
 * or the given default.
 */
package com.hs.tools.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hs.tools.App;

/**
 * The app's key-value store. It is the same SharedPreferences file as
 * com.library.common.cache.SPUtils, since screens write a key through one and read it through the
 * other.
 */
public class SPUtils {

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences(com.library.common.cache.SPUtils.SP_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply writes to disk in the background, but the next read already sees the new value in
        // memory.
        sp().edit().putString(key, value).apply();
    }

    public static void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        // A key stored with one type and read as another throws ClassCastException.
        return sp().getString(key, "");
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }
}
