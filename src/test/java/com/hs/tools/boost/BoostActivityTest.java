/*
 * Runs the boost screen against one fake running user app. It checks that the screen kills that
 * app's background processes and reports the freed memory as a percentage. runUserApp is the
 * shared setup, also used by the battery saver test. It installs the package in the shadow package
 * manager and lists one process for it in the shadow activity manager.
 */
package com.hs.tools.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import java.util.Collections;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ks.tools.wifi.R;
import ks.tools.wifi.TestWait;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class BoostActivityTest {
    static {
        // windows show as on a device, so the transition's Lottie animation plays to its end
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    @Test
    public void stopsTheRunningAppsAndReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = runUserApp("com.example.game", "Game");

        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class,
                new Intent(app, BoostActivity.class).putExtra("ref", "WiFiKey_tools_tools_page")).setup().get();
        // Waits until the result description exists and the tool list has two rows, which happens
        // only after the Lottie transition ends.
        TestWait.until("result", 100, () -> activity.findViewById(R.id.tv_general_result_desc) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_general_result)).getChildCount() == 2);
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        String text = ((TextView) activity.findViewById(R.id.tv_general_result_desc)).getText().toString();
        // The freed share must be a whole number before the percent sign, such as 35%内存已释放.
        assertTrue(text, text.matches("\\d+%内存已释放"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Installs a user app and lists it as running; the boost and the battery saver stop it. */
    public static ActivityManager runUserApp(String pkg, String label) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel gives the label the screens show without needing a string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The process is named after the package and lists that package as its only one; 4321 is
        // the pid argument.
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(pkg, 4321, new String[]{pkg})));
        // Returned so that callers can check the killed package on its shadow.
        return am;
    }
}
