/*
 * Builds MainActivity to check the first-run privacy statement and both of its outcomes, and the
 * throttled permission reminder. It also covers the visitor login, search URL cache and update
 * dialog on start, the back-key exit flow and the tools tab's navigation. Dialogs are found
 * through ShadowDialog's record of shown dialogs. The test registers itself on EventBus to capture
 * the events the activity posts. Stored preferences set up each scenario and must be written
 * before the activity is built, since setup reads them.
 */
package com.hs.tools.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.hs.tools.App;
import com.hs.tools.activity.ExitDialogActivity;
import com.hs.tools.activity.SafetyCheckingActivity;
import com.hs.tools.activity.SettingsActivity;
import com.hs.tools.activity.SpeedActivity;
import com.hs.tools.battery.BatterySaverActivity;
import com.hs.tools.boost.BoostActivity;
import com.hs.tools.clean.CleanActivity;
import com.hs.tools.cpucooler.CpuCoolerActivity;
import com.hs.tools.dialog.OpenPermissionDialog;
import com.hs.tools.dialog.PermissionDialog;
import com.hs.tools.dialog.PermissionStatementDialog;
import com.hs.tools.dialog.UpdataVersionDialog;
import com.hs.tools.event.PermissionEvent;
import com.hs.tools.event.ScanGuideEvent2;
import com.hs.tools.util.CleaningRuleConfig;
import com.jq.ads.sp.AdsSpUtil;
import com.library.common.cache.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ks.tools.wifi.R;
import ks.tools.wifi.TestWait;
import testsupport.AppTestRunner;

/** The main screen: the first run, the account and update, leaving, and the tools tab's entries. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void newProcess() {
        app = RuntimeEnvironment.getApplication();
        // lastPausedActivity is static, so it is cleared before each test to keep an activity from
        // an earlier test out of the next.
        App.lastPausedActivity = null;
    }

    @Test
    public void firstRunAgreeAsksThePermissionsAndStartsTracking() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // btn_right is the agree button: it stores privacy_agree and leads straight into the
        // permission request.
        shown(PermissionStatementDialog.class).findViewById(R.id.btn_right).performClick();

        assertTrue(SPUtils.getInstance().getBoolean("privacy_agree", false));
        // The runtime permission request is a start-for-result of the platform's request intent;
        // its names extra lists what was asked.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        String[] asked = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.CALL_PHONE",
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"}, asked);
        // All refused: the event carries the storage check's answer (lacksPermission, true here)
        EventBus.getDefault().register(this);
        // -1 is PackageManager.PERMISSION_DENIED for each of the four permissions.
        main.onRequestPermissionsResult(ask.requestCode, asked, new int[]{-1, -1, -1, -1});
        assertTrue(permissionEvent.getIsHasPer());
        // Polls received.log until it contains the registration path.
        TestWait.until("the tracking registration", () -> received().contains("acs/app/register"));
    }

    @Test
    public void statementRefusedShowsTheSecondDialogAndLaterRunsAskAtMostEveryTwoHours() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // btn_left refuses, which leads to the second PermissionDialog instead of the permission
        // request.
        shown(PermissionStatementDialog.class).findViewById(R.id.btn_left).performClick();
        assertTrue(shown(PermissionDialog.class).isShowing());

        // Agreed before, permissions still missing: the reminder, then none for two hours.
        SPUtils.getInstance().put("privacy_agree", true);
        // A stored time of 0 makes the last reminder look long past, so the next build shows it.
        // Showing it records a new time, so the third build, within two hours, shows none.
        SPUtils.getInstance().put("open_permission_time", 0L);
        // Clears the record of shown dialogs, so find only sees dialogs from the next build.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(find(PermissionStatementDialog.class));
        assertTrue(shown(OpenPermissionDialog.class).isShowing());
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(find(OpenPermissionDialog.class));
    }

    @Test
    public void resumeLogsInTheVisitorCachesSearchUrlsAndOffersTheUpdate() throws Exception {
        SPUtils.getInstance().put("privacy_agree", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // All three arrive asynchronously. login_vid is read through com.hs.tools.util.SPUtils, a
        // different class from the imported SPUtils used for the other keys.
        TestWait.until("the visitor id, search urls and update", () -> !com.hs.tools.util.SPUtils.getString("login_vid").isEmpty()
                && !AdsSpUtil.getInstance(app).getString("search_url", "").isEmpty() && find(UpdataVersionDialog.class) != null);
        assertEquals("发现新版本", ((TextView) find(UpdataVersionDialog.class).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void backOpensTheExitDialogOrGoesHomeAfterTodaysClean() {
        SPUtils.getInstance().put("privacy_agree", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no clean recorded today, back starts ExitDialogActivity rather than going home.
        main.onBackPressed();
        Intent exit = shadowOf(app).getNextStartedActivity();
        assertEquals(ExitDialogActivity.class.getName(), exit.getComponent().getClassName());
        ExitDialogActivity dialog = Robolectric.buildActivity(ExitDialogActivity.class, exit).setup().get();
        dialog.findViewById(R.id.dialog_exit_confirm).performClick();
        assertEquals(CleanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Records today's clean under GarbageCleaning, which switches back to sending the user to
        // the home screen.
        CleaningRuleConfig.putTimeStamp("GarbageCleaning");
        main.onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // 退出 closes every screen and runs to its end (the ScanGuideEvent2 post)
        EventBus.getDefault().register(this);
        // A new exit dialog from the same intent. Its cancel button is the one that quits, closing
        // every screen.
        Robolectric.buildActivity(ExitDialogActivity.class, exit).setup().get().findViewById(R.id.dialog_exit_cancel).performClick();
        // Runs the posted finish and event work before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertEquals(1, scanGuideEvents);
    }

    private int scanGuideEvents;
    private PermissionEvent permissionEvent;

    @Subscribe
    public void onPermission(PermissionEvent event) {
        permissionEvent = event;
    }

    @Subscribe
    public void onScanGuide(ScanGuideEvent2 event) {
        scanGuideEvents++;
    }

    @Test
    public void toolsTabEntriesOpenTheirScreens() {
        SPUtils.getInstance().put("privacy_agree", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the tools tab and idles so the tab's views exist. Starts queued so far are
        // cleared, so each poll below returns only the start of its own entry.
        main.findViewById(R.id.action_tools).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        // Parallel arrays: the entry at index i must start the screen at index i.
        int[] entries = {R.id.tools_safety, R.id.tools_wifi_measure, R.id.tools_power, R.id.tools_clean,
                R.id.tools_boost, R.id.tools_cool, R.id.fragment_tools_setting};
        Class<?>[] screens = {SafetyCheckingActivity.class, SpeedActivity.class, BatterySaverActivity.class,
                CleanActivity.class, BoostActivity.class, CpuCoolerActivity.class, SettingsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Returns the first recorded dialog of the type that is still showing, or null when none is,
     * so dialogs already dismissed do not count.
     */
    private static Dialog find(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Like find, but fails with the dialog's simple name when none of that type is showing.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        Dialog dialog = find(type);
        assertTrue(type.getSimpleName() + " shows", dialog != null);
        return dialog;
    }

    /**
     * Reads the whole log as UTF-8; a missing file makes Files throw.
     */
    private static String received() throws Exception {
        return new String(Files.readAllBytes(new File(AppTestRunner.dataDir(), "received.log").toPath()), StandardCharsets.UTF_8);
    }
}
