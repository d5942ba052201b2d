/*
 * Checks whether the app is exempt from battery optimisation, and opens the system prompt that
 * asks the user to exempt it. Both count versions before Android M, where these calls do not
 * exist, as already exempt or nothing to ask.
 */
package com.hs.tools.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

public class DeviceUtils {

    public static boolean isIgnoreBatteryOptions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not exempt.
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Opens the system request to leave this app out of battery optimisation.
     */
    public static void requireBatteryIgnoreOptions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // Required because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // startActivity throws when nothing on the device handles the request; the request is
            // then dropped after printing the trace.
            e.printStackTrace();
        }
    }
}
