/*
 * Builds each Wi-Fi pop-up screen from a plain intent after seeding the preferences it reads, then
 * checks its text and where its button leads. The connected pop-up runs twice, once for each
 * wifi_show value, and picks its fast or slow layout from that value. The disconnected pop-up
 * shows the stored network name and how long ago the connection succeeded. The now-net screen
 * shows a percentage, and its confirm button closes it.
 */
package com.hs.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.library.common.cache.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ks.tools.wifi.R;
import testsupport.AppTestRunner;

/** The Wi-Fi pop-ups, each from its intent. */
@RunWith(AppTestRunner.class)
public class WifiDialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void connectedPopUpShowsFastOrSlowAndLeadsOn() {
        // The stored speed prefix is shown unchanged, with the fast or slow verdict appended after
        // it.
        SPUtils.getInstance().put("wifi_speed", "网速：4.2MB/s，");
        for (String show : new String[]{"1", "2"}) {
            SPUtils.getInstance().put("wifi_show", show);
            Activity activity = Robolectric.buildActivity(WifiDialogActivity.class, new Intent(app, WifiDialogActivity.class)).setup().get();
            // Two seconds of main-looper time lets posted work fill the views before they are
            // read.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // A wifi_show of 1 shows the fast layout and leads to the safety check; 2 shows the
            // slow layout and leads to network acceleration.
            boolean fast = show.equals("1");
            assertEquals(fast, activity.findViewById(R.id.ll_fast).getVisibility() == View.VISIBLE);
            assertEquals(!fast, activity.findViewById(R.id.ll_slow).getVisibility() == View.VISIBLE);
            assertEquals(fast ? "网速：4.2MB/s，网速十分给力" : "网速：4.2MB/s，网速不给力",
                    ((TextView) activity.findViewById(fast ? R.id.tv_speed : R.id.tv_slow_speed)).getText().toString());
            activity.findViewById(fast ? R.id.tv_fast_btn : R.id.tv_slow_btn).performClick();
            assertEquals((fast ? SafetyCheckingActivity.class : NetAccelerationActivity.class).getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // Each button also finishes the pop-up after starting the next screen.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void disconnectedPopUpShowsLastNetworkAndTime() {
        // This pop-up reads through the app's own SPUtils, not the library SPUtils used in the
        // test above.
        com.hs.tools.util.SPUtils.put("wifi_connect_name", "HomeNet");
        // Connected 150 minutes ago, and the pop-up shows 2 hours, so the partial hour is dropped:
        // 150 / 60 gives 2.
        com.hs.tools.util.SPUtils.put("wifi_connect_success_time", System.currentTimeMillis() - 150 * 60 * 1000L);
        Activity activity = Robolectric.buildActivity(WifiDialogOffActivity.class, new Intent(app, WifiDialogOffActivity.class)).setup().get();
        assertEquals("HomeNet", ((TextView) activity.findViewById(R.id.tv_wifi_name)).getText().toString());
        assertEquals("已连接时长：2小时", ((TextView) activity.findViewById(R.id.tv_wifi_desc)).getText().toString());
        activity.findViewById(R.id.ic_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nowNetShowsItsFigure() {
        Activity activity = Robolectric.buildActivity(NowNetActivity.class, new Intent(app, NowNetActivity.class)).setup().get();
        String figure = ((TextView) activity.findViewById(R.id.outside_clean_result_content)).getText().toString();
        // The figure must be a whole percentage from 26 to 33.
        assertTrue(figure, figure.matches("(2[6-9]|3[0-3])%"));
        activity.findViewById(R.id.outside_clean_result_confirm).performClick();
        assertTrue(activity.isFinishing());
    }
}
