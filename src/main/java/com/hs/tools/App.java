/*
 * Sets up the application and follows which activities are visible. onCreate stores the instance
 * for the static accessors, then counts started activities and records whether MainActivity is
 * resumed and which activity paused last. isForeground, isMainResume and lastPausedActivity expose
 * that state. Config, ads and the periodic remind work start on every launch. Tracking waits until
 * initApp is called.
 */
package com.hs.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.hs.tools.main.MainActivity;
import com.hs.tools.service.work.WorkStarter;
import com.hs.tools.util.AppConfigUtil;
import com.hs.tools.util.SPUtils;
import com.jq.ads.AdsInit;
import com.library.common.ToolKit;

import ks.tools.wifi.BuildConfig;

/**
 * The application: follows the activities' life cycles and starts what the app starts at launch.
 * Tracking starts only once privacy consent ("privacy_agree") has been given.
 */
public class App extends Application implements Configuration.Provider {

    /**
     * Channels of the app stores; their builds skip the splash ad and the news tab by default.
     */
    private static final String[] MARKET_CHANNELS = {"vivo", "oppo", "huawei", "honor", "xiaomi", "meizu", "yyb", "samsung"};

    /**
     * Set first thing in onCreate; get and getContext return null before then.
     */
    private static App sApp;

    /**
     * The activity paused last, null once it is destroyed.
     */
    public static Activity lastPausedActivity;

    /**
     * Goes up on each start and down on each stop, so a value above 0 means some activity is
     * visible. Example: A starts (1), B starts over it (2), A stops (1): still in the foreground.
     */
    private int startedCount = 0;
    private boolean mainResume = false;

    public static App get() {
        return sApp;
    }

    public static Context getContext() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (activity instanceof MainActivity) {
                    mainResume = true;
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Set on every pause and not cleared on resume, so it names the most recently
                // paused activity even after that activity comes back.
                lastPausedActivity = activity;
                if (activity instanceof MainActivity) {
                    mainResume = false;
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Cleared only when the destroyed activity is the one held, so a pause recorded
                // for a different activity is kept, and the static field stops referring to a
                // destroyed activity.
                if (lastPausedActivity == activity) {
                    lastPausedActivity = null;
                }
            }
        });
        // These run on every launch, whatever the consent state; only the initApp call below waits
        // for privacy_agree.
        AppConfigUtil.init(this);
        AdsInit.getInstance(this).initAd(BuildConfig.FLAVOR, BuildConfig.VERSION_NAME, "1");
        WorkStarter.startRemindPeriodWork();
        if (SPUtils.getBoolean("privacy_agree", false)) {
            initApp(1);
        }
    }

    /**
     * Starts what waits for privacy consent. from: 0 when consent was just given, 1 at a later launch.
     */
    public void initApp(int from) {
        // Starts tracking with the build flavor as the channel.
        ToolKit.initTracking(this, BuildConfig.FLAVOR, true);
    }

    public boolean isMarketChannel() {
        String channel = BuildConfig.FLAVOR;
        // The store is the part after the last underscore, or the whole flavor when there is none,
        // since lastIndexOf gives -1 and substring then starts at 0. For example, "base_abc" gives
        // "abc", which is then compared case-insensitively with each market channel.
        String store = channel.substring(channel.lastIndexOf('_') + 1);
        for (String market : MARKET_CHANNELS) {
            if (market.equalsIgnoreCase(store)) {
                return true;
            }
        }
        return false;
    }

    public boolean isMainResume() {
        return mainResume;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // The default WorkManager configuration, handed to WorkManager through
        // Configuration.Provider.
        return new Configuration.Builder().build();
    }
}
