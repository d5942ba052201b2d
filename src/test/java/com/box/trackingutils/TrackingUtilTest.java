package com.box.trackingutils;

import static org.junit.Assert.assertTrue;

import com.library.common.ToolKit;
import com.library.common.TrackingUtils;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import ks.tools.wifi.TestWait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class TrackingUtilTest {
    @Test
    public void registersThenReportsEventAndDailyEvent5() throws Exception {
        File log = new File(AppTestRunner.dataDir(), "received.log");
        ToolKit.initTracking(RuntimeEnvironment.getApplication(), "hswifigj_vivo", true);
        TestWait.until("registration", () -> TrackingUtil.isInit);

        TrackingUtils.getInstance().setEvent("event_4");
        TestWait.until("event_5", () -> read(log).contains("\"event\":\"event_5\""));
        String received = read(log);
        assertTrue(received, received.contains("acs/app/register "));
        assertTrue(received, received.matches("(?s).*acs/log/report [^\n]*\"userId\":\"u1\"[^\n]*\"event\":\"event_4\".*"));
    }

    private static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }
}
