package com.hs.tools.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hs.tools.App;

/**
 * The app's key-value store. It is the same SharedPreferences file ("common_sp") as
 * com.library.common.cache.SPUtils, since screens write a key through one and read it through the
 * other.
 */
public class SPUtils {
    public static final String SP_NAME = "common_sp";

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }
}
