/*
 * Caches a map from installed package names to their display labels and reads an ad-VIP expiry
 * time from preferences. init rebuilds the map on a new thread. Every access locks on the map
 * itself. A lookup that gets the lock before the scan thread does returns null.
 */
package com.hs.tools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class AppConfigUtil {
    private final static HashMap<String, String> appInfos = new HashMap<>();

    public static void init(Context context) {
        new Thread(() -> {
            // The lock is held for the whole clear-and-refill, so readers wait for the full
            // rebuild rather than seeing a half-filled map.
            synchronized (appInfos) {
                appInfos.clear();
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> packages = pm.getInstalledPackages(0);
                for (PackageInfo info : packages) {
                    appInfos.put(info.packageName, pm.getApplicationLabel(info.applicationInfo).toString());
                }
            }
        }).start();
    }

    public static String getAppNameByPackageName(String pkg) {
        synchronized (appInfos) {
            return appInfos.get(pkg);
        }
    }

    public static void putPackageInfo(String pkg, String name) {
        synchronized (appInfos) {
            // An existing label, such as one from the scan, is never overwritten.
            if (!appInfos.containsKey(pkg)) {
                appInfos.put(pkg, name);
            }
        }
    }

    public static void removePackageInfo(String pkg) {
        synchronized (appInfos) {
            appInfos.remove(pkg);
        }
    }

    public static boolean isInAdVipState() {
        try {
            String time = SPUtils.getString("ad_vip_expire_time");
            if (TextUtils.isEmpty(time)) {
                return false;
            }
            // The stored string is read as epoch milliseconds. A value that is not a number
            // throws, and the method falls through to false.
            return System.currentTimeMillis() < Long.parseLong(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
