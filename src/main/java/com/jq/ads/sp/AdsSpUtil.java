/*
 * Thin typed wrapper over one SharedPreferences file. Subclasses pass their own file name to the
 * protected constructor and reuse the same getters and setters.
 */
package com.jq.ads.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告配置与缓存时间的存储
 */
public class AdsSpUtil {
    protected final SharedPreferences sp;

    protected AdsSpUtil(Context context, String name) {
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call, but Android keeps one SharedPreferences per name, so all
     * instances share a single store.
     */
    public static AdsSpUtil getInstance(Context context) {
        return new AdsSpUtil(context, "ads_sp");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // apply returns at once and writes to disk in the background, so a read right after sees
        // the new value, though a crash before the write may lose it.
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
