/*
 * Checks that initAd fetches the ad config and stores each row under its type. The test rewrites
 * adsconfig.json in the runner's data dir with one splash row of type 1 and two space rows of type
 * 4. It clears next_req_time so the fetch is not skipped, calls initAd, and polls the table for up
 * to 10 s. The file is restored in finally. Afterwards the ids are compared, and received.log must
 * show the request path and the channel.
 */
package com.jq.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.sp.AdsSpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class AdsModuleTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void initAdFetchesConfigIntoTable() throws Exception {
        File data = AppTestRunner.dataDir();
        File config = new File(data, "adsconfig.json");
        // The app asked at its start (App.onCreate): wait for that answer, so that it cannot land
        // after the test's own, then let the next ask through.
        StartAdConfig.awaitLanded(context);
        // The file's old bytes are kept so the finally block can put them back, even if initAd or
        // the wait throws.
        byte[] saved = Files.readAllBytes(config.toPath());
        Files.write(config.toPath(), ("{\"splash\":[{\"ads_id\":\"s1\",\"type\":\"1\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"1\"}],"
                + "\"space\":[{\"ads_id\":\"f2\",\"type\":\"4\",\"priority\":\"2\",\"swith\":\"1\",\"platform\":\"2\"},"
                + "{\"ads_id\":\"f1\",\"type\":\"4\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"1\"}]}").getBytes(StandardCharsets.UTF_8));
        try {
            // next_req_time is the key StartAdConfig polls; setting it back to 0 makes the fetch
            // due again.
            AdsSpUtil.getInstance(context).setLong("next_req_time", 0);
            AdsInit.getInstance(context).initAd("test_channel", "1.0", "1");
            long end = System.currentTimeMillis() + 10000;
            // The wait ends once type 1 has one row and type 4 has two, or at 10 s; the assertions
            // then report whatever did arrive.
            while ((ids("1").size() < 1 || ids("4").size() < 2) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        } finally {
            Files.write(config.toPath(), saved);
        }
        assertEquals("[s1]", ids("1").toString());
        // f2 came first in the file, but the expected order is by priority: f1 (1), then f2 (2).
        assertEquals("[f1, f2]", ids("4").toString());
        String log = new String(Files.readAllBytes(new File(data, "received.log").toPath()), StandardCharsets.UTF_8);
        // The log is passed as the failure message, so a missing path or channel shows the whole
        // log.
        assertTrue(log, log.contains("wifi/adsconfig") && log.contains("test_channel"));
    }

    private List<String> ids(String type) {
        List<String> ids = new ArrayList<>();
        for (AdItemEntity entity : AdsDBHelper.getFileListByType(context, type)) {
            ids.add(entity.getId());
        }
        return ids;
    }
}
