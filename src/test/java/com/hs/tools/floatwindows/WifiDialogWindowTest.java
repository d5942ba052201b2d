/*
 * Shows the floating Wi-Fi window through its static entry point and checks it through
 * Robolectric's window manager shadow. After its delay the window should show the slow-network
 * panel. Tapping that panel's button should start NetAccelerationActivity and remove the window.
 */
package com.hs.tools.floatwindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.hs.tools.activity.NetAccelerationActivity;
import com.library.common.cache.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ks.tools.wifi.R;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class WifiDialogWindowTest {
    @Test
    public void overlayShowsSlowResultAndLeadsToAcceleration() {
        Application app = RuntimeEnvironment.getApplication();
        // Without the overlay permission the window would not be added, and the view lookup below
        // would find no view.
        ShadowSettings.setCanDrawOverlays(true);
        // The test checks that, with "2" stored, the ll_slow panel becomes visible.
        SPUtils.getInstance().put("wifi_show", "2");
        WifiDialogWindow.showWifiFloatWindow(app);
        ShadowWindowManagerImpl windowManager = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windowManager.getViews();
        // The last added view is taken as the overlay, since the list can also hold windows added
        // earlier.
        View window = views.get(views.size() - 1);
        // Runs main-looper work posted up to two seconds ahead, so the delayed panel change has
        // happened.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, window.findViewById(R.id.ll_slow).getVisibility());

        window.findViewById(R.id.tv_slow_btn).performClick();
        assertEquals(NetAccelerationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(windowManager.getViews().contains(window));
    }
}
