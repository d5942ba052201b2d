/*
 * Checks that connectivity broadcasts drive a one-shot mobile-data warning. Once the task handler
 * is started, a CONNECTED broadcast of mobile type shows a toast with the warning text, and a
 * repeated mobile broadcast shows nothing more. A wifi broadcast in between lets the next mobile
 * broadcast warn again. The helper connected builds the NetworkInfo, broadcasts it and drains the
 * main looper, so the receiver has run before each toast count is read.
 */
package com.hs.tools.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.hs.tools.receiver.TaskHandler;
import com.tools.universalwifi.toastlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class NetWorkChangReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void leavingWifiForMobileDataWarnsOnceUntilWifiReturns() {
        // The task is started before any broadcast, since every assertion below counts on its
        // handling of connectivity changes.
        TaskHandler.getInstance(app).startTask();

        connected(ConnectivityManager.TYPE_MOBILE);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("当前非Wi-Fi环境，注意流量消耗",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastlib_text)).getText().toString());
        // A second mobile broadcast with no wifi in between must leave the count at 1.
        connected(ConnectivityManager.TYPE_MOBILE);
        assertEquals(1, ShadowToast.shownToastCount());

        // Wifi re-arms the warning, so the mobile broadcast right after it raises the count from 1
        // to 2.
        connected(ConnectivityManager.TYPE_WIFI);
        connected(ConnectivityManager.TYPE_MOBILE);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private void connected(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver before
        // the caller reads the toast count.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
