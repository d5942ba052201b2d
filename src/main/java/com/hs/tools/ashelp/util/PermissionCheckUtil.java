/*
 * Answers whether the overlay permission is held, based on the running SDK level.
 */
package com.hs.tools.ashelp.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PermissionCheckUtil {

    /**
     * Whether the app may draw over other apps; below Android 6.0 the manifest grant is enough.
     */
    public static boolean isOverlayPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // From Android 6.0 the user grants this in system settings, and canDrawOverlays reports
        // the current state.
        return Settings.canDrawOverlays(context);
    }
}
