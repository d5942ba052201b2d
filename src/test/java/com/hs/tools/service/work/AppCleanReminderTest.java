/*
 * Checks that the clean reminder depends on junk and not just on large files. A 60 MiB file in
 * external storage alone posts no clean notification after one period of the remind work. A second
 * 60 MiB file in the app cache makes the next period post it. runAndScan runs one period through
 * RemindPeriodWorkerTest, waits for CleanMaster to store a new category list, then drains the main
 * looper, where the result is delivered.
 */
package com.hs.tools.service.work;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.hs.tools.bean.NotificationRemindBean;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.model.RubbishCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class AppCleanReminderTest {

    @Test
    public void fiftyMegabytesOfJunkBesideBigFilesPostCleanReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        sized(new File(Environment.getExternalStorageDirectory(), "movie.mp4"));
        runAndScan();
        // With only the external storage file, the clean notification id must still be empty.
        assertNull(RemindPeriodWorkerTest.notification(NotificationRemindBean.NOTIFICATION_ID_CLEAN));

        // Cache junk is added on top of the first file, and the next period must post the
        // notification.
        sized(new File(app.getCacheDir(), "cache.bin"));
        runAndScan();
        assertNotNull(RemindPeriodWorkerTest.notification(NotificationRemindBean.NOTIFICATION_ID_CLEAN));
    }

    private static void sized(File file) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // 60L << 20 is 62,914,560 bytes, or 60 MiB; setLength gives the file that size without
            // writing its content.
            f.setLength(60L << 20);
        }
    }

    /** One period of the work, then the scan it starts, whose result comes on the main looper. */
    private static void runAndScan() throws Exception {
        // The list object is kept so the loop can tell when a scan has stored a new one; it
        // compares identity, not contents.
        List<RubbishCategory> before = CleanMaster.getInstance().getRubbishCategorylist();
        RemindPeriodWorkerTest.runRemindWork();
        // The loop polls every 50 ms for up to 10 s; if the list is never replaced it just ends,
        // and the notification assertion then fails.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && CleanMaster.getInstance().getRubbishCategorylist() == before; ) {
            Thread.sleep(50);
        }
        Thread.sleep(200); // the scan posts its result right after it keeps the list
        shadowOf(Looper.getMainLooper()).idle();
    }
}
