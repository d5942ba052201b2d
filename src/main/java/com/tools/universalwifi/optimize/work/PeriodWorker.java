/*
 * WorkManager worker whose run only logs its work request id and reports success.
 */
package com.tools.universalwifi.optimize.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.library.common.LogUtils;

public class PeriodWorker extends Worker {

    private static final String TAG = PeriodWorker.class.getSimpleName();

    public PeriodWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }


    @NonNull
    @Override
    public Result doWork() {
        LogUtils.e(TAG, "workmanager doWork--------------" + getId());

        // Returning success, never retry or failure, means WorkManager never schedules a backoff
        // retry of this run.
        return Result.success();

    }
}
