/*
 * Decides whether to post the clean-up reminder. Low free storage triggers it at once; otherwise
 * an asynchronous CleanMaster scan totals junk sizes and triggers it past a limit. Posting goes
 * through the worker's gate and saves the time under remind_app_clean_time, which marks today as
 * reminded and starts the shared 30-minute gap.
 */
package com.hs.tools.service.work.renind;

import com.hs.tools.bean.NotificationRemindBean;
import com.hs.tools.service.work.RemindPeriodWorker;
import com.hs.tools.util.NotificationUtils;
import com.library.common.LogUtils;
import com.library.common.cache.SPUtils;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.model.RubbishCategory;
import com.hs.tools.bean.SDCardInfo;
import com.sdk.clean.utils.StorageUtil;

import java.util.List;

public class AppCleanReminder extends BaseReminder implements RemindListener {

    private static final String TAG = "AppCleanReminder";

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private static final int APP_CACHE_LIMIT = 50 * 1024 * 1024;

    private static final float SDCARD_FREE_RATE = 0.1f;

    @Override
    public boolean isTodayReminded() {
        return isTodayRemind("remind_app_clean_time");
    }

    @Override
    public void checkRemindCondition(ShowRemindListener listener) {
        // The total check avoids dividing by zero; e.g. 5 GB free of 64 GB gives about 0.078,
        // below 0.1, so the reminder shows without scanning.
        SDCardInfo sdCardInfo = StorageUtil.getSDCardInfo();
        // 首先检测手机空余空间
        if (sdCardInfo != null && sdCardInfo.total!=0 && ((float) sdCardInfo.free / sdCardInfo.total) < SDCARD_FREE_RATE) {
            LogUtils.iTag(TAG, "checkRemindCondition freeRate < 0.1");
            showRemind(listener);
        } else {
            // 清理专家扫描
            LogUtils.iTag(TAG, "checkRemindCondition start scan app Junk");
            // The scan is registered under TAG and unregistered in onComplete once its result is
            // used.
            CleanMaster.getInstance().scan(TAG, new CleanMaster.ScanCallback() {
                @Override
                public void publishScanPat(String str) {
                }

                @Override
                public void onComplete(List<RubbishCategory> rubbishCategories) {
                    if (rubbishCategories != null && !rubbishCategories.isEmpty()) {
                        long appCacheSize = 0L;
                        for (RubbishCategory rubbishCategory : rubbishCategories) {
                            // Big files are excluded so only the other categories count; e.g. 30
                            // MB plus 25 MB gives 55 MB, over the limit.
                            if ("big_file".equals(rubbishCategory.getTypeName())) {
                                continue;
                            }
                            appCacheSize += rubbishCategory.getCacheSize();
                        }
                        LogUtils.iTag(TAG, "checkRemindCondition appCacheSize = " + appCacheSize);
                        if (appCacheSize >= APP_CACHE_LIMIT) {
                            showRemind(listener);
                        }
                    }
                    CleanMaster.getInstance().unregisterListener(TAG);
                }

                @Override
                public void onNext(RubbishCategory rubbishCategory) {

                }

                @Override
                public void publishSize(long size) {

                }
            });
        }
    }

    /**
     * Nothing is saved when the gate refuses, so the next periodic run checks again.
     */
    private void showRemind(ShowRemindListener listener) {
        if (listener.canShowRemindCondition(RemindPeriodWorker.TYPE_APP_REMIND)) {
            LogUtils.iTag(TAG, "showRemind");
            NotificationUtils.getInstance().showRemindNotification(NotificationRemindBean.createCleanNotification());
            SPUtils.getInstance().put("remind_app_clean_time", System.currentTimeMillis());
        }
    }
}
