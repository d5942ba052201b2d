// Replacement for the maker's cleaning library (com.sdk.clean, not served by any registry): an app
// that uses the battery, as the battery saver lists it.
package com.sdk.clean.model;

import android.graphics.drawable.Drawable;

public class BatteryUsage {
    private String appName;
    private Drawable icon;
    private String pkgName;

    public String getAppName() {
        return appName;
    }

    public void setAppNmae(String appName) {
        this.appName = appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
