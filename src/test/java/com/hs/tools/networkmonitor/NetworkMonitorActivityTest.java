/*
 * Checks that NetworkMonitorActivity, opened through its start helper, shows the connection type,
 * the SSID and per-second traffic speeds. The WiFi connection and the TrafficStats totals are
 * shadowed first. The test then adds received bytes and advances the main looper one second so the
 * next speed sample runs.
 */
package com.hs.tools.networkmonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.TimeUnit;

import ks.tools.wifi.R;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class NetworkMonitorActivityTest {
    @Test
    public void showsNetworkAndTraffic() {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // These totals are the baseline that the first speed sample is measured against.
        ShadowTrafficStats.setTotalRxBytes(1000000);
        ShadowTrafficStats.setTotalTxBytes(1000);

        // start records the launch intent on the application, and the activity is then built from
        // that same intent, so any extras it sets are present.
        NetworkMonitorActivity.start(app, "notification");
        NetworkMonitorActivity activity = Robolectric.buildActivity(NetworkMonitorActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("WiFi", text(activity, R.id.tv_net_type));
        assertEquals("HomeNet", text(activity, R.id.tv_net_name));
        // 2048 more bytes are received and none sent during the one-second step. 2048 B/s over
        // 1024 gives "2.0KB/s", and the unchanged transmit total gives "0B/s".
        ShadowTrafficStats.setTotalRxBytes(1000000 + 2048);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2.0KB/s", text(activity, R.id.tv_rx_speed));
        assertEquals("0B/s", text(activity, R.id.tv_tx_speed));
    }

    private static String text(NetworkMonitorActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
