/*
 * Checks this app's usage-stats app op for its own uid.
 */
package com.hs.tools.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class UsagePermissionUtils {

    /**
     * Whether the app may read usage stats (Settings > usage access).
     */
    public static boolean isUsageAccess() {
        // Usage access exists only from Android 5, so older systems count as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        Context context = Utils.getApp();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        // checkOpNoThrow returns a mode instead of throwing. Any mode other than MODE_ALLOWED,
        // MODE_DEFAULT included, counts as not allowed.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
