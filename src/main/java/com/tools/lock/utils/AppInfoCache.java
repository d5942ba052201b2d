/*
 * Keeps one static list of installed non-system apps, filled on demand from PackageManager and
 * guarded by the class lock. Callers always receive copies, and getRandomAppItems draws a random
 * sample from any such copy.
 */
package com.tools.lock.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.hs.tools.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The installed user apps (not system apps, not this app), read once and kept.
 */
public class AppInfoCache {

    /**
     * Shared between calls, and only getAppItems touches it, under the class lock.
     */
    private static final List<AppItem> sAppItems = new ArrayList<>();

    public static class AppItem {
        public String app_name;
        public Drawable icon;
        public String package_name;
    }

    /**
     * refresh reads the installed apps again; otherwise the kept list is returned, read on first
     * use.
     */
    public static synchronized List<AppItem> getAppItems(boolean refresh) {
        // An empty list also triggers a read, so a device with no user apps rescans on every call.
        if (refresh || sAppItems.isEmpty()) {
            sAppItems.clear();
            PackageManager pm = Utils.getApp().getPackageManager();
            String self = Utils.getApp().getPackageName();
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                // FLAG_SYSTEM marks preinstalled apps, including updated ones, so all of those are
                // skipped along with this app.
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || self.equals(info.packageName)) {
                    continue;
                }
                AppItem item = new AppItem();
                item.app_name = pm.getApplicationLabel(info).toString();
                item.icon = pm.getApplicationIcon(info);
                item.package_name = info.packageName;
                sAppItems.add(item);
            }
        }
        // Returns a copy, so callers may sort or edit the list without changing the kept one. The
        // AppItem objects themselves are shared.
        return new ArrayList<>(sAppItems);
    }

    /**
     * At most count items of the list, in random order.
     */
    public static List<AppItem> getRandomAppItems(List<AppItem> items, int count) {
        List<AppItem> shuffled = new ArrayList<>(items);
        Collections.shuffle(shuffled);
        // subList is a view of the local shuffled copy, so count 3 of 10 items gives 3 and count
        // 20 gives all 10. count must not be negative, or subList throws.
        return shuffled.subList(0, Math.min(count, shuffled.size()));
    }
}
