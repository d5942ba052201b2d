/*
 * Launches the app through the splash screen and follows the chain of screens it opens. It checks
 * the routing by launch source, the stored control-config switches and the main screen's news tab.
 * AppStart.follow takes a launch intent and returns the screens in start order. The control config
 * is fetched in the background, so tests wait on one stored switch before reading the rest. count
 * tallies the lines of received.log that mention a path, and an unchanged tally shows that no new
 * request was made.
 */
package com.hs.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hs.tools.App;
import com.hs.tools.boost.BoostActivity;
import com.hs.tools.main.MainActivity;
import com.hs.tools.main.wifi.WifiManageFragment;
import com.library.common.cache.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ks.tools.wifi.R;
import ks.tools.wifi.TestWait;
import testsupport.AppStart;
import testsupport.AppTestRunner;

/** The launch, the control config and the routing by launch source. */
@RunWith(AppTestRunner.class)
public class SplashActivityTest {

    @Before
    public void newProcess() {
        // The tests of a class share one JVM; a launch in a new process finds no paused screen.
        App.lastPausedActivity = null;
    }

    @Test
    public void launcherOpensMainOnItsWifiTabAndStoresTheControlConfig() throws Exception {
        // A launcher intent with no source goes from splash straight to main.
        List<Activity> screens = AppStart.follow(AppStart.launcher(null), 700, false);
        assertEquals("[SplashActivity, MainActivity]", names(screens));
        MainActivity main = (MainActivity) screens.get(1);
        // On a plain launch the Wi-Fi fragment is the visible tab.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(WifiManageFragment.TAG).isVisible());
        // battery_switch is waited on as the sign that the config was stored, and the other keys
        // are then read without waiting.
        TestWait.until("the control config", () -> SPUtils.getInstance().getInt("battery_switch", -1) == 1);
        // Each switch lands under the key its reader uses.
        assertEquals(1, SPUtils.getInstance().getInt("online_switch", -1));
        assertEquals(1, SPUtils.getInstance().getInt("app_install_un_switch", -1));
        assertEquals(3, SPUtils.getInstance().getInt("wifi_connected_num", -1));
        assertEquals(60, SPUtils.getInstance().getInt("outside_alarm_clean_interval", -1));

        // Within the stored interval a second launch does not ask again.
        int asked = count("control_config");
        AppStart.follow(AppStart.launcher(null), 700, false);
        assertEquals(asked, count("control_config"));
    }

    @Test
    public void newsTabFollowsTheOnlineSwitch() {
        // Each MainActivity reads online_switch when it is built, so a fresh build follows the
        // latest stored value.
        SPUtils.getInstance().put("online_switch", 0);
        BottomNavigationView bar = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.bottom_view);
        assertFalse(bar.getMenu().findItem(R.id.action_news).isVisible());

        SPUtils.getInstance().put("online_switch", 1);
        bar = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.bottom_view);
        assertTrue(bar.getMenu().findItem(R.id.action_news).isVisible());
    }

    @Test
    public void sourcesOpenTheirPageOverMain() throws Exception {
        // The shortcutBoost source puts BoostActivity on top of main.
        assertEquals("[SplashActivity, MainActivity, BoostActivity]",
                names(AppStart.follow(AppStart.launcher("shortcutBoost"), 700, false)));
        // The URI's last segment is a source too, and comes before the extra.
        Intent uri = AppStart.launcher("shortcutBoost").setData(Uri.parse("kstools://wifi/push_offline_clean"));
        // With both a URI and an extra present, the URI's segment wins, so the clean screen opens
        // instead of boost.
        String n = names(AppStart.follow(uri, 700, false));
        assertTrue(n, n.endsWith("MainActivity, CleanActivity]"));
        // The lock_screen_settings source ends on the settings screen.
        assertTrue(names(AppStart.follow(AppStart.launcher("lock_screen_settings"), 700, false)).endsWith("SettingsActivity]"));
    }

    @Test
    public void entriesWithNoNameOrNoE1AreSkipped() throws Exception {
        File config = new File(AppTestRunner.dataDir(), "control_config.json");
        byte[] served = Files.readAllBytes(config.toPath());
        // Prepends two entries to the served conf array, one without a name and one with a name,
        // each carrying switchs 0; the assertions below pass only if neither value was stored.
        Files.write(config.toPath(), new String(served, StandardCharsets.UTF_8).replace("\"conf\": [",
                "\"conf\": [{\"switchs\": 0}, {\"name\": \"hswifigj_vivo\", \"switchs\": 0},").getBytes(StandardCharsets.UTF_8));
        try {
            AppStart.follow(AppStart.launcher(null), 700, false);
            TestWait.until("the control config", () -> SPUtils.getInstance().getInt("battery_switch", -1) == 1);
            assertEquals(1, SPUtils.getInstance().getInt("online_switch", -1));
        } finally {
            // Restores the served bytes even when an assertion fails, because later tests read the
            // same file.
            Files.write(config.toPath(), served);
        }
    }

    @Test
    public void adClosedWhileTheUserWasAwayRoutesOnceOnReturn() throws Exception {
        // The splash ad is on screen: the 100 ms routing timer has not fired.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler());
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, AppStart.launcher("shortcutBoost")).setup();
            // Pausing plays the user leaving for the ad's page.
            splash.pause();
            // What the ad's onGDTClick calls when it closes after the user left for the ad's page.
            Method next = SplashActivity.class.getDeclaredMethod("next");
            next.setAccessible(true);
            // next is private, so it is reached by reflection.
            next.invoke(splash.get());
            splash.resume();
        } finally {
            // Resets the handler so that later tests get the normal computation scheduler.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        int boosts = 0;
        // Drains every recorded start and counts the ones for BoostActivity; exactly one means the
        // routing ran once across the call to next and the resume.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            boosts += BoostActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, boosts);
    }

    /**
     * Gives the simple class names in start order, in List.toString form, such as [SplashActivity,
     * MainActivity].
     */
    private static String names(List<Activity> activities) {
        List<String> names = new ArrayList<>();
        for (Activity activity : activities) {
            names.add(activity.getClass().getSimpleName());
        }
        return names.toString();
    }

    private static int count(String path) throws Exception {
        int n = 0;
        for (String line : Files.readAllLines(new File(AppTestRunner.dataDir(), "received.log").toPath(), StandardCharsets.UTF_8)) {
            if (line.contains(path)) {
                n++;
            }
        }
        return n;
    }
}
