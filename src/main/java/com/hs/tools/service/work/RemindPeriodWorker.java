/*
 * Periodic job that asks each reminder to check its condition unless it already reminded today. A
 * reminder that wants to notify first calls back canShowRemindCondition, which enforces a shared
 * 30-minute gap using the times reminders save after showing. Checks may finish asynchronously,
 * after doWork has returned.
 */
package com.hs.tools.service.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.hs.tools.service.work.renind.AppCleanReminder;
import com.hs.tools.service.work.renind.PictureReminder;
import com.hs.tools.service.work.renind.RemindListener;
import com.library.common.LogUtils;
import com.library.common.cache.SPUtils;

public class RemindPeriodWorker extends Worker implements RemindListener.ShowRemindListener {

    public static final String TAG = "RemindPeriodWorker";

    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final int MIN_SHOW_INTERVAL = 30 * 60 * 1000;

    public static final int TYPE_APP_REMIND = 100;
    public static final int TYPE_WECHAT_REMIND = 101;
    public static final int TYPE_PICTURE_REMIND = 102;
    private final RemindListener[] remindListeners = new RemindListener[]{
            new PictureReminder(),
            new AppCleanReminder()
    };

    public RemindPeriodWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.iTag(TAG, "start remind period work");
        for (RemindListener remindListener : remindListeners) {
            if (!remindListener.isTodayReminded()) {
                remindListener.checkRemindCondition(this);
            }
        }

        // Success is reported at once; scan results arriving later still reach
        // canShowRemindCondition through this worker instance.
        return Result.success();
    }

    /**
     * False when any of the three saved reminder times is under 30 minutes old, whatever the type;
     * e.g. a picture reminder at 10:00 blocks an app-clean one until 10:30. Synchronizing on the
     * worker keeps concurrent callbacks from interleaving their checks.
     */
    @Override
    public boolean canShowRemindCondition(int type) {
        // 存在连续提醒，保障两个提醒中间间隔30分钟
        synchronized (RemindPeriodWorker.this) {
            long fileCleanTime = SPUtils.getInstance().getLong("remind_app_clean_time");
            if (System.currentTimeMillis() - fileCleanTime < MIN_SHOW_INTERVAL) {
                return false;
            }
            long wechatCleanTime = SPUtils.getInstance().getLong("remind_wechat_clean_time");
            if (System.currentTimeMillis() - wechatCleanTime < MIN_SHOW_INTERVAL) {
                return false;
            }
            long pictureRemindTime = SPUtils.getInstance().getLong("remind_picture_time");
            if (System.currentTimeMillis() - pictureRemindTime < MIN_SHOW_INTERVAL) {
                return false;
            }
        }
        return true;
    }
}
