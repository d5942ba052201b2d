// Replacement for the maker's cleaning library (com.sdk.clean, not served by any registry): lists the
// other apps that run or ran in the last hour, and stops them through
// ActivityManager.killBackgroundProcesses.
package com.sdk.clean;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.library.common.ToolKit;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BoostMaster {

    private static final BoostMaster INSTANCE = new BoostMaster();

    private volatile long mSelectedSize;

    public static BoostMaster getInstance() {
        return INSTANCE;
    }

    /**
     * The package names of the running apps that are neither this app nor system apps. Apps seen
     * only in the usage stats (which need usage access) have no process to weigh; the memory of
     * the listed processes is what getSelectedSize gives.
     */
    public List<String> getRunningApps() {
        Context context = ToolKit.getApp();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        Set<String> packages = new LinkedHashSet<>();
        List<Integer> pids = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                boolean listed = false;
                for (String pkg : process.pkgList == null ? new String[0] : process.pkgList) {
                    if (isUserApp(context, pm, pkg)) {
                        packages.add(pkg);
                        listed = true;
                    }
                }
                if (listed) {
                    pids.add(process.pid);
                }
            }
        }
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> stats = usm == null ? null : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60 * 60 * 1000, now);
        if (stats != null) {
            for (UsageStats stat : stats) {
                if (stat.getLastTimeUsed() > now - 60 * 60 * 1000 && isUserApp(context, pm, stat.getPackageName())) {
                    packages.add(stat.getPackageName());
                }
            }
        }
        long size = 0;
        int[] pidArray = new int[pids.size()];
        for (int i = 0; i < pidArray.length; i++) {
            pidArray[i] = pids.get(i);
        }
        Debug.MemoryInfo[] infos = pidArray.length == 0 ? null : am.getProcessMemoryInfo(pidArray);
        for (Debug.MemoryInfo info : infos == null ? new Debug.MemoryInfo[0] : infos) {
            size += info.getTotalPss() * 1024L;
        }
        mSelectedSize = size;
        return new ArrayList<>(packages);
    }

    public void stop(String packageName) {
        ActivityManager am = (ActivityManager) ToolKit.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }

    /**
     * The memory held by the apps that getRunningApps listed last, which stopping them frees.
     */
    public long getSelectedSize() {
        return mSelectedSize;
    }

    private static boolean isUserApp(Context context, PackageManager pm, String pkg) {
        if (context.getPackageName().equals(pkg)) {
            return false;
        }
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
