/*
 * Gives the Application object and the app's install age in days.
 */
package com.hs.tools.util;

import android.app.Application;
import android.content.Context;

import com.hs.tools.App;

public class Utils {

    public static Application getApp() {
        return App.get();
    }

    /**
     * Days since the app was installed, counting the install day as day 1.
     */
    public static long getDiffDay(Context context) {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // Whole elapsed days plus one: an install 30 hours ago gives 30/24 = 1, then 2. Any
            // failure to read the package info gives 1.
            return (System.currentTimeMillis() - installed) / (24 * 60 * 60 * 1000L) + 1;
        } catch (Exception e) {
            return 1;
        }
    }
}
