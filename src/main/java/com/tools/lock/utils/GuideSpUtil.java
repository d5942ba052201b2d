/*
 * AdsSpUtil over its own guide_sp file. Each getInstance call builds a new wrapper, but all of
 * them read and write the same store.
 */
package com.tools.lock.utils;

import android.content.Context;

import com.jq.ads.sp.AdsSpUtil;

/**
 * Store of the guide impressions and the last run time of each tool.
 */
public class GuideSpUtil extends AdsSpUtil {

    private GuideSpUtil(Context context) {
        super(context, "guide_sp");
    }

    public static GuideSpUtil getInstance(Context context) {
        return new GuideSpUtil(context);
    }
}
