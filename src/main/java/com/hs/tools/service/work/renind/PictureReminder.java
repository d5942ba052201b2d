/*
 * Counts today's pictures and posts the picture reminder when there are many. The count is read on
 * an IO thread and delivered on the main thread, then passes the worker's gate before the
 * notification is shown and remind_picture_time is saved.
 */
package com.hs.tools.service.work.renind;

import com.hs.tools.bean.NotificationRemindBean;
import com.hs.tools.service.work.RemindPeriodWorker;
import com.hs.tools.util.NotificationUtils;
import com.library.common.LogUtils;
import com.library.common.cache.SPUtils;
import com.sdk.clean.picture.PictureScanner;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PictureReminder extends BaseReminder implements RemindListener {

    public static final String TAG = "PictureReminder";

    /**
     * The test is strictly greater, so 11 or more pictures remind; exactly 10 does not.
     */
    private static final int MIN_PICTURE_COUNT = 10;

    @Override
    public boolean isTodayReminded() {
        return isTodayRemind("remind_picture_time");
    }

    @Override
    public void checkRemindCondition(ShowRemindListener listener) {
        // The subscription is not kept; scan errors are only printed.
        Single.create((SingleOnSubscribe<Integer>) emitter -> {
            LogUtils.iTag(TAG, "checkRemindCondition start scan picture");
            emitter.onSuccess(PictureScanner.getTodayPictureCount());
        })
                .subscribeOn(Schedulers.io())   // 磁盘读取清理 io 线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((count) -> {
                    LogUtils.iTag(TAG, "checkRemindCondition picture count = " + count);
                    if (count > MIN_PICTURE_COUNT) {
                        showRemind(listener);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * The time is saved only when shown, so a refused reminder is retried on a later run.
     */
    private void showRemind(ShowRemindListener listener) {
        if (listener.canShowRemindCondition(RemindPeriodWorker.TYPE_PICTURE_REMIND)) {
            NotificationUtils.getInstance().showRemindNotification(NotificationRemindBean.createPictureRemindBean());
            SPUtils.getInstance().put("remind_picture_time", System.currentTimeMillis());
        }
    }
}
