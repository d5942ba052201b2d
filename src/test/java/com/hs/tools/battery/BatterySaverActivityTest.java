/*
 * Runs the battery saver against one fake running user app. The screen lists the app, and the
 * repository keeps that list when it is handed back. Once the transition ends, the app's package
 * has been sent to the background and the result page shows two tool rows. runUserApp from the
 * boost test sets up the package and its process.
 */
package com.hs.tools.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hs.tools.boost.BoostActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ks.tools.wifi.R;
import ks.tools.wifi.TestWait;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class BatterySaverActivityTest {
    static {
        // windows show as on a device, so the transition's Lottie animation plays to its end
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    @Test
    public void listsTheDrainingAppsAndStopsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installs com.example.game, labelled Game, and reports it as the only running process.
        ActivityManager am = BoostActivityTest.runUserApp("com.example.game", "Game");

        BatterySaverActivity activity = Robolectric.buildActivity(BatterySaverActivity.class,
                new Intent(app, BatterySaverActivity.class).putExtra("ref", "WiFiKey_tools_tools_page")).setup().get();
        RecyclerView apps = activity.findViewById(R.id.rv_step);
        // The scan fills the list asynchronously, and one row is expected for the single fake app.
        TestWait.until("list", () -> apps.getChildCount() == 1);
        assertEquals("Game", ((TextView) apps.getChildAt(0).findViewById(R.id.tv_row_title)).getText().toString());
        // the stored list handed back to the repository keeps its entries
        BatterySaverRepository.getInstance().setData(BatterySaverRepository.getInstance().getData());
        assertEquals(1, BatterySaverRepository.getInstance().getData().size());

        // The result page is ready once its description view exists and its tool list shows two
        // rows.
        TestWait.until("result", 100, () -> activity.findViewById(R.id.tv_general_result_desc) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_general_result)).getChildCount() == 2);
        // ShadowActivityManager records the package whose background processes were killed, and it
        // must be the fake app.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
