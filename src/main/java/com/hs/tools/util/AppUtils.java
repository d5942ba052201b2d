/*
 * Builds search URLs from templates kept in the ad preferences, reads and compares the running
 * version name, fetches resource strings and makes uninstall intents. Search templates hold
 * SEARCH_PLACEHOLDER, which is swapped for the keyword. A missing or empty stored template falls
 * back to DEFAULT_SEARCH.
 */
package com.hs.tools.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.hs.tools.App;
import com.jq.ads.sp.AdsSpUtil;

public class AppUtils {
    /**
     * 关键字占位符
     */
    public static final String SEARCH_PLACEHOLDER = "{SEARCHKEY}";
    /**
     * 默认搜索链接
     */
    public static final String DEFAULT_SEARCH = "https://www.baidu.com/s?wd=" + SEARCH_PLACEHOLDER;

    private static final String TAG = "AppUtils";

    public static String getSearchWeb(String keyword, Context activity) {
        // For example, with no "search_url" stored, keyword "wifi" yields DEFAULT_SEARCH with the
        // placeholder replaced by "wifi". The keyword is inserted exactly as given.
        String web = AdsSpUtil.getInstance(activity).getString("search_url", "");
        web = TextUtils.isEmpty(web) ? AppUtils.DEFAULT_SEARCH : web;
        web = web.replace(AppUtils.SEARCH_PLACEHOLDER, keyword);
        // Trimming happens after the replacement, so whitespace at either end of the finished URL
        // is removed, including any that came from the keyword.
        web = web.trim();
        return web;
    }

    public static String getSearchMoHuWeb(String keyword, Context activity) {
        // Same steps as getSearchWeb, but the template comes from key "search_mohu_url".
        String web = AdsSpUtil.getInstance(activity).getString("search_mohu_url", "");
        web = TextUtils.isEmpty(web) ? AppUtils.DEFAULT_SEARCH : web;
        web = web.replace(AppUtils.SEARCH_PLACEHOLDER, keyword);
        web = web.trim();
        return web;
    }

    public static String getVersion(Context context) {
        try {
            PackageManager manager;
            PackageInfo info = null;
            manager = context.getPackageManager();
            info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "1.0.0" is the fallback whenever the package info lookup throws.
        return "1.0.0";
    }

    /**
     * 升级用，判断runningVersion和newVersion谁大
     *
     * @param context
     * @param newVersionName 要比较的版本
     * @return true为老版本，需要更新。 false为新版本，不需要更新
     */
    public static boolean compareWithNewVersionName(Context context, String newVersionName) {
        // Because this goes through getVersion, a failed lookup compares as "1.0.0".
        String mRunningVersionName = getVersion(context);
        boolean isOldVersion = false;
        try {
            // Compares the dot-separated parts as integers from the left, a missing part counting
            // as 0, e.g. "1.0.5" against "1.1" needs an update. Any parse failure leaves the
            // result false.
            String[] running = mRunningVersionName.split("\\.");
            String[] offered = newVersionName.split("\\.");
            for (int i = 0; i < Math.max(running.length, offered.length); i++) {
                int runningPart = i < running.length ? Integer.parseInt(running[i]) : 0;
                int offeredPart = i < offered.length ? Integer.parseInt(offered[i]) : 0;
                // The first unequal part decides the result. If every part is equal, as with "2.0"
                // against "2.0.0", the result stays false.
                if (runningPart != offeredPart) {
                    isOldVersion = runningPart < offeredPart;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOldVersion;
    }

    /**
     * 获取资源字符串
     *
     * @param id R.Id
     * @return string
     */
    public static String getResouceStr(int id) {
        // The string is resolved through the application context, so no Activity is needed. An
        // unknown id makes Resources throw NotFoundException.
        return App.getContext().getResources().getString(id);
    }

    /**
     * 卸载安装包
     *
     * @param packageName 安装包名字
     * @return intent
     */
    public static Intent getUninstallAppIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        // NEW_TASK lets callers start this from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
