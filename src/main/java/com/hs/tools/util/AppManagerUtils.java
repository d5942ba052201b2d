/*
 * Wraps PackageManager and the storage statistics service to find an app's uid and its storage
 * use, and opens the system details screen for a package. getAppTotalsizeO gets its uid through
 * getUid.
 */
package com.hs.tools.util;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AppManagerUtils {
    public static int getUid(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);//应用程序信息类，包含了应用的所有信息
            return applicationInfo.uid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 is returned whenever the package lookup throws, for example for a package that is not
        // installed.
        return -1;
    }

    public static long getAppTotalsizeO(Context context, File f, String packageName) {
        long size = 0;
        try {
            StorageStatsManager stm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // The UUID is that of the volume holding file f, so the query counts only that volume.
            UUID uuid = sm.getUuidForPath(f);
            StorageStats ss = stm.queryStatsForUid(uuid, getUid(context, packageName));
            // Total is code plus cache plus data bytes. On IOException the size stays 0.
            size = ss.getAppBytes() + ss.getCacheBytes() + ss.getDataBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 跳转到应用详情设置页面
     *
     * @param context
     * @param packageName
     */
    public static void toSelfSetting(Context context, String packageName) {
        Intent mIntent = new Intent();
        // NEW_TASK is required by Android when the given context is not an Activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The scheme-specific part is the bare package name, giving "package:<name>", which the
        // details screen uses to pick the app.
        Uri uri = Uri.fromParts("package", packageName, null);
        mIntent.setData(uri);
        context.startActivity(mIntent);
    }
}
