// Replacement for the maker's com.library.common.cache.SPUtils (not in this commit), on
// SharedPreferences.
//
// STORE: the SharedPreferences file named SP_NAME = "library_common_sp" (MODE_PRIVATE).
// The app's own com.hs.tools.util.SPUtils must use this same file: some screens write a key
// through one SPUtils and others read it through the other.
package com.library.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.common.ToolKit;

public class SPUtils {
    public static final String SP_NAME = "library_common_sp";

    private final SharedPreferences mSp;

    private SPUtils(SharedPreferences sp) {
        mSp = sp;
    }

    /**
     * The store of the running Application (Android keeps one SharedPreferences per file name).
     */
    public static SPUtils getInstance() {
        return new SPUtils(ToolKit.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as "".
     */
    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    /**
     * A missing key reads as -1.
     */
    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }
}
