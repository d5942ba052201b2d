/*
 * Adjusts pages that are drawn under the status bar. It toggles the light-status-bar flag to get
 * dark icons, and pushes a view down by the status bar's height.
 */
package com.hs.tools.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtil {

    /**
     * dark: dark status-bar icons and text, for light pages.
     */
    public static void darkMode(Activity activity, boolean dark) {
        // The light-status-bar flag exists only from Android 6. Below that, and for a null
        // activity, nothing changes.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Visibility flags that are already set are kept; only this one bit is set or cleared.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Moves the view below the status bar, for pages drawn under it.
     */
    public static void setPaddingSmart(Activity activity, View view) {
        int height = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A fixed height grows by the status bar so the content keeps its room under the extra top
        // padding. MATCH_PARENT and WRAP_CONTENT are negative and stay as they are.
        if (lp != null && lp.height > 0) {
            lp.height += height;
        }
        // Each call adds the height again. A 48px bar with a 24px status bar becomes 72px, then
        // 96px on a second call.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Activity activity) {
        // Looks the platform dimension up by name, and gives 0 when the resource is not found.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
