/*
 * Checks the home-key full-screen page: an ACTION_CLOSE_SYSTEM_DIALOGS broadcast with reason
 * homekey must open FullScreenAdActivity only while the switch is on. It may open at most once per
 * interval and at most three times a day. The limits are put into SPUtils, and MainService is
 * started. The stored next-show time in AdsSpUtil is then moved back so the test need not wait
 * through each interval.
 */
package com.hs.tools.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.hs.tools.activity.FullScreenAdActivity;
import com.hs.tools.kotlin.MainService;
import com.jq.ads.sp.AdsSpUtil;
import com.library.common.cache.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class TsReceiverHomeKeyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homePressOpensTheFullScreenPageWhileTheSwitchIsOnOncePerIntervalAndThreeTimesADay() {
        // one clock as on a device: the framework's (DateUtils.isToday) is Robolectric's, the app's the real one
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // home_key_ads as SplashActivity stores the sample control config, first switched off
        SPUtils.getInstance().put("home_key_ad_switch", 0);
        // An interval of 3 minutes and a daily limit of 3 shows.
        SPUtils.getInstance().put("home_key_ad_interval", 3);
        SPUtils.getInstance().put("home_key_ad_num", 3);
        // MainService is created and given a start_outside command before any home press is sent.
        Robolectric.buildService(MainService.class, new Intent(app, MainService.class).setAction("start_outside"))
                .create().startCommand(0, 1);
        assertFalse(pressHome());

        SPUtils.getInstance().put("home_key_ad_switch", 1);
        assertTrue(pressHome());
        assertFalse(pressHome()); // within the 3 minutes
        intervalPasses();
        assertTrue(pressHome());
        intervalPasses();
        assertTrue(pressHome());
        intervalPasses();
        assertFalse(pressHome()); // three shows today
    }

    /** The last show stored its next time 3 minutes on; the app reads the real clock, so that time is moved back. */
    private void intervalPasses() {
        AdsSpUtil sp = AdsSpUtil.getInstance(app);
        // After a show, home_key_n_t should hold about now plus 3 × 60 × 1000 = 180000 ms, with a
        // tolerance of 1000 ms.
        assertEquals(System.currentTimeMillis() + 3 * 60 * 1000L, sp.getLong("home_key_n_t", 0L), 1000);
        // Setting it 1 ms into the past makes the next press fall outside the interval.
        sp.setLong("home_key_n_t", System.currentTimeMillis() - 1);
    }

    private boolean pressHome() {
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        // A press counts only when exactly one activity was started and it is
        // FullScreenAdActivity; a second start would also make it false.
        return started != null && FullScreenAdActivity.class.getName().equals(started.getComponent().getClassName())
                && shadowOf(app).getNextStartedActivity() == null;
    }
}
