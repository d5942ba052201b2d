package com.jq.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.jq.ads.adshelp.ReleaseSpaceAdHelp;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.entity.SpaceAdsEntity;
import com.jq.ads.http.HttpRequest;
import com.jq.ads.listener.outlistener.SpaceAdsListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.sp.InitSp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class AdsModuleTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The module keeps the first caller's context in statics: start each test from none.
        for (String[] f : new String[][]{{"com.jq.ads.AdsInit", "mAdsInit"}, {"com.jq.ads.AdsInit", "mContext"},
                {"com.jq.ads.http.HttpRequest", "mPreferences"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void initAdFetchesConfigIntoTable() throws Exception {
        File data = AppTestRunner.dataDir();
        File config = new File(data, "adsconfig.json");
        byte[] saved = Files.readAllBytes(config.toPath());
        Files.write(config.toPath(), ("{\"splash\":[{\"ads_id\":\"s1\",\"type\":\"1\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"1\"}],"
                + "\"space\":[{\"ads_id\":\"f2\",\"type\":\"4\",\"priority\":\"2\",\"swith\":\"1\",\"platform\":\"2\"},"
                + "{\"ads_id\":\"f1\",\"type\":\"4\",\"priority\":\"1\",\"swith\":\"1\",\"platform\":\"1\"}]}").getBytes(StandardCharsets.UTF_8));
        try {
            // The app asked at its start (App.onCreate): wait for that answer, then let the next ask through.
            long started = System.currentTimeMillis() + 10000;
            while (AdsSpUtil.getInstance(context).getLong("next_req_time", 0) == 0 && System.currentTimeMillis() < started) {
                Thread.sleep(50);
            }
            AdsSpUtil.getInstance(context).setLong("next_req_time", 0);
            AdsInit.getInstance(context).initAd("test_channel", "1.0", "1");
            long end = System.currentTimeMillis() + 10000;
            while ((ids("1").size() < 1 || ids("4").size() < 2) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        } finally {
            Files.write(config.toPath(), saved);
        }
        assertEquals("[s1]", ids("1").toString());
        assertEquals("[f1, f2]", ids("4").toString());
        String log = new String(Files.readAllBytes(new File(data, "received.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("wifi/adsconfig") && log.contains("test_channel"));
    }

    @Test
    public void backAdFallsBackThenReachesCallersErr() {
        InitSp.getInstance(context).setString(InitSp.APP, "1");
        AdsSpUtil.getInstance(context).setString("gdt_id", "gdt_app");
        insert("3", "1");
        insert("1", "2");
        insert("2", "3");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();

        ReleaseSpaceAdHelp.getInstance().showReleaseAd(activity, activity, new SpaceAdsListener() {
            @Override
            public void releaseSpaceLoad(SpaceAdsEntity entity) {
                calls.add("load");
            }

            @Override
            public void Err(String msg) {
                calls.add("err");
            }

            @Override
            public void InterstitialAdsClosed() {
            }

            @Override
            public void onFullScreenCached() {
            }

            @Override
            public void onGDTFullScreenCached() {
            }
        });
        assertEquals(0, calls.size());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[err]", calls.toString());
    }

    private void insert(String platform, String priority) {
        AdItemEntity entity = new AdItemEntity();
        entity.setId("id" + platform);
        entity.setType("4");
        entity.setPriority(priority);
        entity.setAd_switch("1");
        entity.setPlatform(platform);
        AdsDBHelper.insertData(context, entity);
    }

    private List<String> ids(String type) {
        List<String> ids = new ArrayList<>();
        for (AdItemEntity entity : AdsDBHelper.getFileListByType(context, type)) {
            ids.add(entity.getId());
        }
        return ids;
    }
}
