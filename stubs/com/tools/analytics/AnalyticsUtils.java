// Replacement for the maker's analytics library com.tools.analytics.AnalyticsUtils (not in this
// commit): logs each event with its parameters.
package com.tools.analytics;

import android.util.Log;

public class AnalyticsUtils {
    private static final String TAG = "AnalyticsUtils";

    public static void log(String event) {
        Log.i(TAG, event);
    }

    public static void log(String event, String key, String value) {
        Log.i(TAG, event + " " + key + "=" + value);
    }

    public static void log2(String event) {
        log(event);
    }

    public static void log3(String event) {
        log(event);
    }

    public static void log3(String event, String key, String value) {
        log(event, key, value);
    }

    /**
     * A page view and the page it was reached from.
     */
    public static void form2Ref(String page, String ref) {
        Log.i(TAG, page + " ref=" + ref);
    }
}
