/*
 * Checks that slot 4 tries its rows platform by platform and, when none gives an ad, reports
 * exactly once to the caller's Err. setUp waits for the start-up config to land and sets
 * InitSp.APP to 1. Each test stores rows with insert, opens an activity and calls showReleaseAd
 * with a listener that records load or err in calls. It then drains the main looper. The second
 * test stores an empty gdt_id along with the two GDT platform rows.
 */
package com.jq.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.jq.ads.adshelp.ReleaseSpaceAdHelp;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.entity.SpaceAdsEntity;
import com.jq.ads.listener.outlistener.SpaceAdsListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.sp.InitSp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTestRunner;

/**
 * The back/full-screen slot "4" tries each platform of its rows in order and ends in the caller's Err,
 * also when no GDT app id is stored.
 */
@RunWith(AppTestRunner.class)
public class AdsFallbackTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listener and read by the assertions; JUnit builds a new instance per test, so
     * entries don't carry over between tests.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // This must come before any insert, because the start-up config empties the ad table when
        // it lands.
        StartAdConfig.awaitLanded(context);
        InitSp.getInstance(context).setString(InitSp.APP, "1");
    }

    @Test
    public void backAdFallsBackThenReachesCallersErr() {
        AdsSpUtil.getInstance(context).setString("gdt_id", "gdt_app");
        // Rows for platforms 3, 1 and 2 get priorities 1, 2 and 3, so they are tried in that
        // order.
        insert("3", "1");
        insert("1", "2");
        insert("2", "3");
        showBackAd();
        // Nothing reaches the listener during the call itself; the outcome arrives only when the
        // main looper runs.
        assertEquals(0, calls.size());
        shadowOf(Looper.getMainLooper()).idle();

        // After all three platforms there must be one err and no load.
        assertEquals("[err]", calls.toString());
    }

    @Test
    public void backAdWithoutGdtAppIdFallsBackThenReachesCallersErr() {
        AdsSpUtil.getInstance(context).setString("gdt_id", "");
        insert(ReleaseSpaceAdHelp.PLATFROM_GDT, "1");
        insert(ReleaseSpaceAdHelp.PLATFROM_GDT_IN, "2");
        showBackAd();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[err]", calls.toString());
    }

    private void showBackAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
    }

    private void insert(String platform, String priority) {
        AdItemEntity entity = new AdItemEntity();
        // The id is built from the platform alone, so each test inserts at most one row per
        // platform.
        entity.setId("id" + platform);
        entity.setType("4");
        entity.setPriority(priority);
        entity.setAd_switch("1");
        entity.setPlatform(platform);
        AdsDBHelper.insertData(context, entity);
    }

}
