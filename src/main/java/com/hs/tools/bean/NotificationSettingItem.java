/*
 * Holds one app row for notification settings (icon, label, package name, a checked flag and a
 * system flag), filled through plain setters; both flags start false.
 */
package com.hs.tools.bean;

import android.graphics.drawable.Drawable;

public class NotificationSettingItem {

    private Drawable mIcon;
    private String mAppName;
    private String mPackageName;
    private boolean mChecked;
    private boolean mSystemed;

    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    /**
     * Returns "" instead of null, so callers can use the name without a null check.
     */
    public String getAppName() {
        return mAppName == null ? "" : mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public String getPackageName() {
        // Same null-to-"" rule as the app name.
        return mPackageName == null ? "" : mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public boolean isSystemed() {
        return mSystemed;
    }

    public void setSystemed(boolean systemed) {
        mSystemed = systemed;
    }
}
