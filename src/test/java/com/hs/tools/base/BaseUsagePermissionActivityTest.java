/*
 * Checks the usage-access gate that pages such as boost go through. With usage stats denied,
 * checkUsagePermission opens the permission wizard and keeps watching the app-op. Once the mode
 * turns to allowed, the page is started again in a new, cleared task. After the page is destroyed,
 * further changes must start nothing, so the watch ends with the page.
 */
package com.hs.tools.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.hs.tools.activity.UsagePermissionWizardActivity;
import com.hs.tools.boost.BoostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppOpsManager;

import ks.tools.wifi.R;
import testsupport.AppTestRunner;

/** The usage-access gate of the boost and battery saver pages. */
@RunWith(AppTestRunner.class)
public class BaseUsagePermissionActivityTest {

    @Test
    public void accessGrantedInSettingsReopensThePageInACleanTaskAndAClosedPageStopsWatching() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow AppOpsManager lets the test flip the usage-stats mode for this app's uid and
        // package.
        ShadowAppOpsManager ops = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ActivityController<BoostActivity> boost = Robolectric.buildActivity(BoostActivity.class).setup();
        // Drops the starts made during setup, so the next read is the wizard.
        shadowOf(app).clearNextStartedActivities();
        boost.get().checkUsagePermission(R.string.app_name);
        assertEquals(UsagePermissionWizardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Switching to allowed is the only thing that changes, yet a restart of the page is
        // already recorded when it is read next.
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), again.getComponent().getClassName());
        // Masking ignores any other flags the intent carries and requires both of these two to be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                again.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // The cleared task destroys this page; a later change reaches it no more.
        boost.pause().stop().destroy();
        // A full denied-then-allowed cycle would restart the page if the watch were still active,
        // and the null below shows that it is not.
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
