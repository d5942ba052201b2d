/*
 * Checks the WiFi popups. A connectivity broadcast for a connected WiFi network makes the app run
 * a speed test and then post notification 611611, which opens WifiDialogActivity and stores a
 * wifi_speed text. A disconnect broadcast posts the same notification id, which then opens
 * WifiDialogOffActivity. Broadcasts are delivered by idling the main looper.
 */
package com.hs.tools.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.hs.tools.activity.WifiDialogActivity;
import com.hs.tools.activity.WifiDialogOffActivity;
import com.library.common.cache.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class TsReceiverWifiTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void wifiConnectedRunsSpeedTestThenPopup_wifiLostShowsOffPopup() throws Exception {
        // The broadcasts below are sent only after TaskHandler's task has been started.
        TaskHandler.getInstance(app).startTask();

        wifi(NetworkInfo.State.CONNECTED);
        Notification n = null;
        // The notification appears only after the speed test, so the test polls every 100 ms for
        // up to 15 seconds. Each pass idles the looper so that results posted in that time reach
        // the main thread.
        for (long end = System.currentTimeMillis() + 15000; n == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100); // the speed test reads from the replacement server in real time
            shadowOf(Looper.getMainLooper()).idle();
            n = shadowOf(nm).getNotification(611611);
        }
        assertNotNull(n);
        assertEquals(WifiDialogActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The stored speed text must start with this prefix, followed by the measured value.
        assertTrue(SPUtils.getInstance().getString("wifi_speed").startsWith("网速："));
        // All notifications are cleared, so the next lookup of 611611 can only find what the
        // disconnect posts.
        nm.cancelAll();

        wifi(NetworkInfo.State.DISCONNECTED);
        n = shadowOf(nm).getNotification(611611);
        assertEquals(WifiDialogOffActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private void wifi(NetworkInfo.State state) {
        // DetailedState.valueOf(state.name()) works for CONNECTED and DISCONNECTED because both
        // enums have constants with those names; a State without a matching DetailedState would
        // throw.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
