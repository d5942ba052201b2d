/*
 * Timing rules for the tool screens. getIntParameter maps a key to a minimum interval. isTimeOut
 * checks that interval against a time stamp kept by CleaningRuleConfig and stores a new stamp on
 * every call. getGeneralResultFragment builds the result page the tools end on.
 */
package com.hs.tools.util;

import android.content.Context;

import com.hs.tools.base.BaseFragment;
import com.hs.tools.battery.BatterySaverActivity;
import com.hs.tools.cpucooler.CpuCoolerActivity;
import com.hs.tools.generalresult.GeneralResultFragment;

/**
 * The tool screens' intervals and the result page they end on.
 */
public class ConfigApiUtil {

    /**
     * Whether more than interval ms passed since the last check under key (never checked counts as
     * passed); the time of this check is stored under key.
     */
    public static boolean isTimeOut(Context context, String key, int interval) {
        // For example, with a stamp two minutes old and an interval of 180,000 ms, 120,000 is not
        // greater, so the result is false.
        boolean timeOut = System.currentTimeMillis() - CleaningRuleConfig.getTimeStamp(context, key) > interval;
        // The stamp is written whether or not the interval passed, so each check restarts the
        // window: checks every minute against three minutes never time out.
        CleaningRuleConfig.putTimeStamp(key);
        return timeOut;
    }

    /**
     * The interval in ms within which a tool's screen skips its work and shows its result.
     */
    public static int getIntParameter(String key) {
        switch (key) {
            case "home_cpu_interval":
                return CpuCoolerActivity.COOLER_MIN_INTERVAL;
            case "home_battery_interval":
                return BatterySaverActivity.BATTERY_SAVER_MIN_INTERVAL;
            case "home_clean_interval":
                // the window in which CleaningRuleConfig counts a clean as fresh
                return 3 * 60 * 1000;
            default:
                // With 0, isTimeOut is true as soon as any millisecond has passed since the last
                // check.
                return 0;
        }
    }

    public static BaseFragment getGeneralResultFragment(String tag, String description, String description2,
                                                        String description1Special, String from, String ref,
                                                        Integer leftIconRes, Integer headColor) {
        // Passes every argument through to GeneralResultFragment.newInstance unchanged.
        return GeneralResultFragment.newInstance(tag, description, description2, description1Special, from, ref,
                leftIconRes, headColor);
    }
}
