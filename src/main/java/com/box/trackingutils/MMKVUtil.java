/*
 * Keeps MMKV.initialize behind a static flag, so checkInit calls after the first successful one
 * skip initialisation. initMMKV always runs the initialisation and then sets the flag.
 */
package com.box.trackingutils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * MMKV.initialize must run once before Sp opens its store.
 */
public class MMKVUtil {
    private static boolean isInit = false;

    public static void checkInit(Context context) {
        if (!isInit) {
            initMMKV(context);
        }
    }

    public static void initMMKV(Context context) {
        MMKV.initialize(context);
        isInit = true;
    }
}
