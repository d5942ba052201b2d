/*
 * Schedules RemindPeriodWorker as unique periodic work named remind_work, every 60 minutes after a
 * 30-minute first delay, with no network needed.
 */
package com.hs.tools.service.work;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.hs.tools.App;

import java.util.concurrent.TimeUnit;

public class WorkStarter {

    public static void startRemindPeriodWork() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(
                RemindPeriodWorker.class,
                60,
                TimeUnit.MINUTES)
                // 延迟30分钟后开始
                .setInitialDelay(30, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build();
        // With KEEP, calling again while remind_work is scheduled keeps the existing schedule, so
        // repeated calls do not reset its timing.
        WorkManager.getInstance(App.getContext())
                .enqueueUniquePeriodicWork("remind_work", ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
    }
}
