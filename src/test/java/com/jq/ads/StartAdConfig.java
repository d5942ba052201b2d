/*
 * Lets tests wait for the ad config fetched at app start before they touch the ad table, so it
 * cannot land over their own rows. awaitLanded polls next_req_time until it is non-zero or 10 s
 * pass. After that, the static landed flag makes every later call in the process return at once.
 */
package com.jq.ads;

import android.content.Context;

import com.jq.ads.sp.AdsSpUtil;

/**
 * The ad config the app fetches at its first start in a process (App.onCreate) empties the ad
 * table when it lands. HttpRequest keeps that first context, so later apps in the process don't
 * fetch again.
 */
public final class StartAdConfig {
    /**
     * Set by the first wait whether it ended on the key or on the 10 s limit, and never reset.
     */
    private static boolean landed;

    private StartAdConfig() {
    }

    /** Waits, at most 10 s, for that answer, so that it cannot land over a test's own rows or config. */
    public static void awaitLanded(Context context) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!landed && AdsSpUtil.getInstance(context).getLong("next_req_time", 0) == 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        landed = true;
    }
}
