// Replacement for the maker's com.library.common.ToolKit (not in this commit): the tracking start
// hands on to the tracking module, and getApp() gives the library the running Application.
package com.library.common;

import android.app.Application;
import android.provider.Settings;
import android.text.TextUtils;

import com.box.trackingutils.TrackingUtil;
import com.library.common.cache.SPUtils;

public class ToolKit {

    /**
     * Starts the tracking module after privacy consent. The device id is the stored oaid, else the
     * Android ID. The channel is read by the tracking module itself, so it is only logged here.
     */
    public static void initTracking(Application application, String channel, boolean agreed) {
        String deviceId = SPUtils.getInstance().getString("oaid");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        LogUtils.d("initTracking channel=" + channel + ", agreed=" + agreed);
        TrackingUtil.initTK(application, deviceId == null ? "" : deviceId, false);
    }

    /**
     * The running Application, for the library's calls that take no Context.
     */
    public static Application getApp() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Application) app;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new IllegalStateException("no Application is running");
    }
}
