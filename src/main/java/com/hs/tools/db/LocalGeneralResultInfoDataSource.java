/*
 * Keeps one process-wide list of four tool entries: junk files, memory boost, CPU cooler and
 * battery saver. Each entry has a title, description, icon, activity class and key string.
 * queryList leaves out the caller's own tool and pages through the rest.
 */
package com.hs.tools.db;

import android.content.Context;

import com.hs.tools.battery.BatterySaverActivity;
import com.hs.tools.bean.GeneralResultInfo;
import com.hs.tools.boost.BoostActivity;
import com.hs.tools.clean.CleanActivity;
import com.hs.tools.cpucooler.CpuCoolerActivity;

import java.util.ArrayList;
import java.util.List;

import ks.tools.wifi.R;

/**
 * The tools the result pages recommend, in a fixed order.
 */
public class LocalGeneralResultInfoDataSource {
    private static LocalGeneralResultInfoDataSource sInstance;
    /**
     * Filled once in the constructor and never changed, so the order is fixed.
     */
    private final List<GeneralResultInfo> mTools = new ArrayList<>();

    /**
     * Texts are resolved here once, with the context of the first getInstance call.
     */
    private LocalGeneralResultInfoDataSource(Context context) {
        mTools.add(new GeneralResultInfo(context.getString(R.string.junk_files_title),
                context.getString(R.string.notification_clean_message), R.drawable.notification_remind_clean,
                CleanActivity.class, "general_result_list_junk_files"));
        mTools.add(new GeneralResultInfo(context.getString(R.string.memory_boost_title),
                context.getString(R.string.notification_boost_message), R.drawable.general_result_boost,
                BoostActivity.class, "general_result_list_memory_boost"));
        mTools.add(new GeneralResultInfo(context.getString(R.string.cpu_cooler_title),
                context.getString(R.string.notification_cpu_cooler_message), R.drawable.notification_remind_cpu,
                CpuCoolerActivity.class, "general_result_list_cpu_cooler"));
        mTools.add(new GeneralResultInfo(context.getString(R.string.battery_saver_title),
                context.getString(R.string.general_result_battery_saver_desc), R.drawable.general_result_battery,
                BatterySaverActivity.class, "general_result_list_battery_saver"));
    }

    public static synchronized LocalGeneralResultInfoDataSource getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the singleton holds no activity.
            sInstance = new LocalGeneralResultInfoDataSource(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The tools other than the one whose activity is className, from offset on, at most limit.
     */
    public List<GeneralResultInfo> queryList(String className, int offset, int limit) {
        List<GeneralResultInfo> others = new ArrayList<>();
        for (GeneralResultInfo info : mTools) {
            // Matches by canonical name, so className must be the full form, such as
            // com.hs.tools.clean.CleanActivity; a name that matches none keeps all four entries.
            if (!info.getActivityClass().getCanonicalName().equals(className)) {
                others.add(info);
            }
        }
        // Clamps both ends to the filtered list. Example: excluding CleanActivity leaves three;
        // offset 1 and limit 5 give from 1 and end min(6, 3) = 3, so CPU cooler and battery saver.
        // An offset of 3 or more gives an empty list.
        int from = Math.min(offset, others.size());
        // Copies the sublist, so callers may change the result without touching mTools.
        return new ArrayList<>(others.subList(from, Math.min(from + limit, others.size())));
    }
}
