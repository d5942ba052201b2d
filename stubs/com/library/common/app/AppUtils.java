// Replacement for the maker's com.library.common.app.AppUtils (not in this commit).
package com.library.common.app;

import android.app.Application;

import com.library.common.ToolKit;

public class AppUtils {

    /**
     * The installed version name, "" when the package info cannot be read.
     */
    public static String getAppVersionName() {
        Application app = ToolKit.getApp();
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
