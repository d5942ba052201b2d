// Replacement for the maker's cleaning library (com.sdk.clean, not served by any registry): the time
// of the last memory clean, kept in the SharedPreferences file "sdk_clean".
package com.sdk.clean.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.common.ToolKit;

public class MemoryUtils {

    private static SharedPreferences sp() {
        return ToolKit.getApp().getSharedPreferences("sdk_clean", Context.MODE_PRIVATE);
    }

    public static long getTimeStamp() {
        return sp().getLong("memory_time_stamp", 0);
    }

    public static void putTimeStamp(long time) {
        sp().edit().putLong("memory_time_stamp", time).apply();
    }
}
