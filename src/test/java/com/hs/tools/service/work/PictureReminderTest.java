/*
 * Checks that eleven .jpg files in the public DCIM folder make one period of the remind work post
 * the similar-photo notification. The notification's tap intent must carry the similar-picture
 * source extra. The count is taken off the main thread, so the test polls for up to 10 s and
 * drains the main looper before each lookup.
 */
package com.hs.tools.service.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Environment;
import android.os.Looper;

import com.hs.tools.bean.NotificationRemindBean;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class PictureReminderTest {

    @Test
    public void elevenPicturesTakenTodayPostPictureReminder() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // The eleven empty files get the current time as their modification time, which makes them
        // pictures taken today.
        for (int i = 0; i < 11; i++) {
            new File(dcim, i + ".jpg").createNewFile();
        }
        RemindPeriodWorkerTest.runRemindWork();
        Notification n = null;
        // Thread.sleep(50) is the loop's update step, so it runs after each failed lookup. If the
        // 10 s run out, n stays null and assertNotNull fails.
        for (long end = System.currentTimeMillis() + 10000; n == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle(); // the count comes from an io thread
            n = RemindPeriodWorkerTest.notification(NotificationRemindBean.NOTIFICATION_ID_SIMILAR_PHOTO);
        }
        assertNotNull(n);
        assertEquals("remind_notification_similar_picture",
                shadowOf(n.contentIntent).getSavedIntent().getStringExtra("com.syn.universalwifi.from"));
    }
}
