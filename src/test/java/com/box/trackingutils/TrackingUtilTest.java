/*
 * Tests the tracking code against requests recorded in received.log under AppTestRunner's data
 * dir. It covers registration followed by event reports, a version request whose body must carry
 * 105, and IMEI reading from a comma-joined system property while SDK_INT is pinned to N_MR1.
 */
package com.box.trackingutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import com.library.common.ToolKit;
import com.library.common.TrackingUtils;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import ks.tools.wifi.TestWait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class TrackingUtilTest {
    @Test
    public void registersThenReportsEventAndDailyEvent5() throws Exception {
        File log = new File(AppTestRunner.dataDir(), "received.log");
        ToolKit.initTracking(RuntimeEnvironment.getApplication(), "hswifigj_vivo", true);
        // No event is set until TrackingUtil.isInit has turned true.
        TestWait.until("registration", () -> TrackingUtil.isInit);

        TrackingUtils.getInstance().setEvent("event_4");
        // Each report is sent on its own call, so event_5 may arrive before event_4.
        TestWait.until("event_4 and event_5", () -> read(log).contains("\"event\":\"event_5\"")
                && read(log).contains("\"event\":\"event_4\""));
        String received = read(log);
        assertTrue(received, received.contains("acs/app/register "));
        // (?s) lets .* run across lines, while [^\n]* keeps userId u1 and event_4 on the same line
        // of the log.
        assertTrue(received, received.matches("(?s).*acs/log/report [^\n]*\"userId\":\"u1\"[^\n]*\"event\":\"event_4\".*"));
    }

    @Test
    public void versionRequestPostsToTheServer() throws Exception {
        // execute() runs the call on this thread, so the body is parsed before the assertion.
        assertEquals(105, HttpApiClient.getInstance().getApi().getVersion().execute().body().versionCode);
    }

    @Test
    public void dualSimPropertyGivesEachSlotItsOwnImei() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSystemProperties.override("ril.gsm.imei", "861111111111111,862222222222222");
        int sdk = Build.VERSION.SDK_INT;
        // N_MR1 is level 25. The finally block puts the real SDK_INT back so that later tests see
        // it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            assertEquals("861111111111111", IMEIUtil.getIMEI1(app));
            assertEquals("862222222222222", IMEIUtil.getIMEI2(app));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private static String read(File file) throws Exception {
        // Answers an empty string while the file does not exist, so polling can start before the
        // first write.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }
}
