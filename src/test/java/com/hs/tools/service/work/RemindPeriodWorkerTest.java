/*
 * Drives the periodic remind work by hand and checks the clean reminder posted when free space is
 * low. runRemindWork finds the unique work named remind_work, resets its last-enqueued time so it
 * is due, and starts it through WorkManagerImpl. It then waits until the work's period count goes
 * up. notification reads a posted notification by id from the shadow NotificationManager, and the
 * other reminder tests in this package reuse both helpers.
 */
package com.hs.tools.service.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpecDao;

import com.hs.tools.activity.SplashActivity;
import com.hs.tools.bean.NotificationRemindBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class RemindPeriodWorkerTest {

    @Test
    public void lowFreeSpacePostsCleanReminderOpeningSplash() throws Exception {
        // The arguments are the total, free and available block counts, so only 5 of 100 blocks,
        // 5%, are free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 5, 5);
        runRemindWork();
        Notification n = notification(NotificationRemindBean.NOTIFICATION_ID_CLEAN);
        assertNotNull(n);
        // getSavedIntent returns the Intent inside the PendingIntent, so the target activity and
        // the source extra can be checked.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("remind_notification_junk_files", tap.getStringExtra("com.syn.universalwifi.from"));
    }

    static Notification notification(int id) {
        Context app = RuntimeEnvironment.getApplication();
        // The result is null when nothing was posted under id, which is what the callers'
        // assertNull and assertNotNull rely on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * Runs one period of the work App enqueued, as WorkManager does once its delay is over, and
     * lets the main looper run what the reminders post to it.
     */
    static void runRemindWork() throws Exception {
        WorkManagerImpl wm = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        // get() blocks until the query finishes, and the first WorkInfo of the unique name is
        // taken, so get(0) throws if remind_work was never enqueued.
        String id = wm.getWorkInfosForUniqueWork("remind_work").get().get(0).getId().toString();
        WorkSpecDao dao = wm.getWorkDatabase().workSpecDao();
        ExecutorService db = Executors.newSingleThreadExecutor(); // Room refuses the main thread
        // This fails early if remind_work is bound to some other worker class.
        assertEquals(RemindPeriodWorker.class.getName(), db.submit(() -> dao.getWorkSpec(id).workerClassName).get());
        // The count from before the run is kept; the loop below waits for it to change.
        int period = db.submit(() -> dao.getWorkSpec(id).getPeriodCount()).get();
        // A last-enqueued time of 0 puts the period's start in the past, so the work counts as due
        // at once instead of after its delay.
        db.submit(() -> dao.setLastEnqueuedTime(id, 0)).get();
        wm.startWork(new StartStopToken(new WorkGenerationalId(id, 0)));
        // Each check reads the count on the db thread; polling stops after 10 s even if the count
        // has not moved.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && db.submit(() -> dao.getWorkSpec(id).getPeriodCount()).get() == period; ) {
            shadowOf(Looper.getMainLooper()).idle(); // WorkManager starts the worker on the main thread
            Thread.sleep(50);
        }
        // Exactly one period must have completed: for example, a count of 3 before the run must
        // read 4 now.
        assertEquals(period + 1, (int) db.submit(() -> dao.getWorkSpec(id).getPeriodCount()).get());
        // A last drain runs whatever the reminders posted to the main looper after the worker
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
