/*
 * Keeps one shared list of BatteryUsage entries behind a lazily created singleton. It also builds
 * separate random lists of apps from AppInfoCache without touching the stored list.
 */
package com.hs.tools.battery;

import com.sdk.clean.model.BatteryUsage;
import com.tools.lock.utils.AppInfoCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BatterySaverRepository {
    private static BatterySaverRepository sInstance;

    private List<BatteryUsage> mData;

    private BatterySaverRepository() {
        mData = new ArrayList<>();
    }

    public static BatterySaverRepository getInstance() {
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test inside the lock stops two threads from both constructing it.
        if (sInstance == null) {
            synchronized (BatterySaverRepository.class) {
                if (sInstance == null) {
                    sInstance = new BatterySaverRepository();
                }
            }
        }
        return sInstance;
    }

    public List<BatteryUsage> getData() {
        // Returns the stored list itself, not a copy, so callers share it and can change it.
        return mData == null ? new ArrayList<>() : mData;
    }


    public List<BatteryUsage> getRandomApps() {
        List<BatteryUsage> list = new ArrayList<>();

        Random random = new Random();
        // nextInt(6) yields 0 to 5, so between 5 and 10 apps are requested.
        final int count = random.nextInt(6) + 5;
        List<AppInfoCache.AppItem> items = AppInfoCache.getRandomAppItems(AppInfoCache.getAppItems(false), count);

        for (AppInfoCache.AppItem item : items) {
            BatteryUsage app = new BatteryUsage();
            app.setAppNmae(item.app_name);
            app.setIcon(item.icon);
            app.setPkgName(item.package_name);
            list.add(app);
        }

        return list;
    }

    /**
     * A null list, or the stored list itself, is ignored and the old data kept. Otherwise the
     * contents are copied, so later changes to the caller's list do not show here.
     */
    public void setData(List<BatteryUsage> data) {
        if (data != null && data != mData) {
            mData.clear();
            mData.addAll(data);
        }
    }
}
