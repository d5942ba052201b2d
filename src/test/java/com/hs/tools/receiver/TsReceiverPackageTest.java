/*
 * Checks the install and uninstall notices for a fake package labelled Demo. Without the overlay
 * permission, an install posts notification 611611, whose intent opens
 * AppInstallUninstallActivity. Its button leads to the cleaning screen with type 1 and, after its
 * timed run, to the result screen. With the overlay permission, an uninstall instead adds an
 * AppInstallUninstallWindow to the window manager, whose button starts the cleaning flow with type
 * 2.
 */
package com.hs.tools.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hs.tools.UninstallInstallation.AppInstallUninstallActivity;
import com.hs.tools.UninstallInstallation.OutsideCleanResultActivity;
import com.hs.tools.UninstallInstallation.OutsideCleaningActivity;
import com.hs.tools.floatwindows.AppInstallUninstallWindow;
import com.hs.tools.util.AppConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ks.tools.wifi.R;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class TsReceiverPackageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installNoticeLeadsToCleaningAndResult_uninstallShowsTheWindowWithOverlay() {
        // The package is registered with the shadow package manager, so the notices can show the
        // label Demo.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.demo.app";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Demo";
        shadowOf(app.getPackageManager()).installPackage(info);
        // The package broadcasts below are sent only after TaskHandler's task has been started.
        TaskHandler.getInstance(app).startTask();

        // No overlay permission: the notice is the notification that opens the activity.
        send(Intent.ACTION_PACKAGE_ADDED);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The activity is built from the intent saved in the notification's PendingIntent, as a
        // tap would open it.
        Intent notice = shadowOf(shadowOf(nm).getNotification(611611).contentIntent).getSavedIntent();
        Activity activity = Robolectric.buildActivity(AppInstallUninstallActivity.class, notice).setup().get();
        assertEquals("Demo已安装", text(activity.getWindow().getDecorView(), R.id.dialog_app_outside_head));
        assertEquals("立即查杀", text(activity.getWindow().getDecorView(), R.id.dialog_app_outside_button));
        activity.findViewById(R.id.dialog_app_outside_button).performClick();

        Intent cleaning = shadowOf(app).getNextStartedActivity();
        assertEquals(OutsideCleaningActivity.class.getName(), cleaning.getComponent().getClassName());
        // 1 marks the install case, and the uninstall button at the end expects 2.
        assertEquals(1, cleaning.getIntExtra("InstallUninstallType", -1));
        Robolectric.buildActivity(OutsideCleaningActivity.class, cleaning).setup();
        // The cleaning screen reaches the result screen only after timed steps, so the looper is
        // advanced 6 seconds before the next started activity is read.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(OutsideCleanResultActivity.class.getName(), result.getComponent().getClassName());
        Activity resultScreen = Robolectric.buildActivity(OutsideCleanResultActivity.class, result).setup().get();
        assertTrue(text(resultScreen.getWindow().getDecorView(), R.id.outside_clean_result_content).endsWith("MB垃圾文件已清理"));

        // With the overlay permission the notice is the window.
        ShadowSettings.setCanDrawOverlays(true);
        send(Intent.ACTION_PACKAGE_REMOVED);
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = wm.getViews();
        // The newest view added to the window manager is taken as the uninstall notice.
        View window = views.get(views.size() - 1);
        assertTrue(window instanceof AppInstallUninstallWindow);
        assertEquals("Demo已卸载", text(window, R.id.dialog_app_outside_head));
        assertNull(AppConfigUtil.getAppNameByPackageName("com.demo.app")); // a reinstall names it anew
        window.findViewById(R.id.dialog_app_outside_button).performClick();
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("InstallUninstallType", -1));
    }

    private void send(String action) {
        // The package: URI carries com.demo.app as the broadcast's data, and the main looper is
        // idled so the broadcast is delivered before the caller checks its effects.
        app.sendBroadcast(new Intent(action, Uri.parse("package:com.demo.app")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
