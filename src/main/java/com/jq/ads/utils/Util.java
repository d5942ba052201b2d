/*
 * Small helpers for list checks, the platform code and pixel conversion.
 */
package com.jq.ads.utils;

import android.content.Context;

import java.util.List;

public class Util {

    /**
     * True when the list holds at least one entry (the callers read element 0 on true).
     */
    public static boolean listNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * 平台 "1" 为穿山甲
     */
    public static boolean getPlatformCsj(String platform) {
        return "1".equals(platform);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value: 3 px at density 2.0 gives
        // 1.5 + 0.5, so 2 dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
