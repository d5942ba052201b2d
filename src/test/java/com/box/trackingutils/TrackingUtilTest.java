package com.box.trackingutils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.library.common.ToolKit;
import com.library.common.TrackingUtils;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackingUtilTest {
    @Test
    public void registersThenReportsEventAndDailyEvent5() throws Exception {
        File dataDir = Files.createTempDirectory("server-data").toFile();
        for (File file : new File("stubs/server-data").listFiles()) {
            Files.copy(file.toPath(), new File(dataDir, file.getName()).toPath());
        }
        ReplacementServer server = new ReplacementServer(dataDir);
        server.start(0);
        try {
            System.setProperty("wifi.tracking.url", "http://127.0.0.1:" + server.getPort() + "/");
            ToolKit.initTracking(RuntimeEnvironment.getApplication(), "hswifigj_vivo", true);
            waitUntil(() -> TrackingUtil.isInit);

            TrackingUtils.getInstance().setEvent("event_4");
            File log = new File(dataDir, "received.log");
            waitUntil(() -> read(log).contains("\"event\":\"event_5\""));
            String received = read(log);
            assertTrue(received, received.contains("acs/app/register "));
            assertTrue(received, received.matches("(?s).*acs/log/report [^\n]*\"userId\":\"u1\"[^\n]*\"event\":\"event_4\".*"));
        } finally {
            server.stop();
        }
    }

    private interface Condition {
        boolean met() throws Exception;
    }

    private static void waitUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }
}
