/*
 * Starts each checklist screen and follows it to the GeneralTransitionActivity it starts, then on
 * to GeneralResultActivity, and matches the visible texts of the result page. next() steps the
 * main clock in 100 ms slices until a new intent appears, and resultPage() builds each intent into
 * the next activity. The safety test first fakes a connected Wi-Fi link.
 */
package com.hs.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.tools.generalresult.GeneralResultActivity;
import com.hs.tools.generaltransition.GeneralTransitionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import ks.tools.wifi.R;
import ks.tools.wifi.TestWait;
import testsupport.AppTestRunner;

/** The checklist screens (ProgressScanningActivity): network acceleration and safety check. */
@RunWith(AppTestRunner.class)
public class ProgressScanningActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void accelerationLocksVipItemsAndEndsOnResultPage() throws Exception {
        Intent intent = new Intent(app, NetAccelerationActivity.class).putExtra("ref", "WiFiKey_tools_tools_page");
        Activity activity = Robolectric.buildActivity(NetAccelerationActivity.class, intent).setup().get();
        ViewGroup items = activity.findViewById(R.id.ll_items);
        int locked = 0;
        // Adds one for each row of ll_items whose own tv_item_status reads VIP解锁.
        for (int i = 0; i < items.getChildCount(); i++) {
            locked += "VIP解锁".equals(((TextView) items.getChildAt(i).findViewById(R.id.tv_item_status)).getText().toString()) ? 1 : 0;
        }
        assertEquals(4, locked);
        String page = resultPage();
        // (1\d|20) accepts 10 to 20 only: 已为您提升15%网速 matches, while 9% or 21% does not.
        assertTrue(page, page.matches("(?s).*已为您提升(1\\d|20)%网速.*"));
    }

    @Test
    public void safetyCheckCountsLocalDevicesAndEndsOnResultPage() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(SafetyCheckingActivity.class).setup();
        String page = resultPage();
        // [1-9]\d* needs at least one device with no leading zero: 总共3台 matches, while 总共0台 does
        // not.
        assertTrue(page, page.matches("(?s).*此WiFi很安全.*总共[1-9]\\d*台设备连接此WiFi.*"));
    }

    /** Runs the checklist, then the transition, in steps of the clock while real time passes (the probe and Lottie's loading run on threads); gives the result page's texts. */
    private String resultPage() throws Exception {
        Intent transition = next();
        assertEquals(GeneralTransitionActivity.class.getName(), transition.getComponent().getClassName());
        // The transition leads on when its Lottie ends, and Lottie plays only in a visible window
        // (the host's windows are not, unless marked so; marked, each frame is drawn at a cost).
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        Robolectric.buildActivity(GeneralTransitionActivity.class, transition).setup();
        // Cleared once the transition is set up, so activities built afterwards get unmarked
        // windows again.
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        Intent resultIntent = next();
        assertEquals(GeneralResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(GeneralResultActivity.class, resultIntent).setup().get();
        // Runs pending main-looper work so the result texts are in place before they are
        // collected.
        ShadowLooper.idleMainLooper();
        return texts(result.getWindow().getDecorView());
    }

    private Intent next() throws Exception {
        // A one-slot array lets the lambda hand out the intent, since a captured local must be
        // effectively final.
        Intent[] next = new Intent[1];
        TestWait.until("next screen", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // getNextStartedActivity removes the intent it answers, so the intent is kept the
            // moment it is non-null.
            return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // isShown is false for a view with any ancestor that is not visible, so hidden texts stay
        // out of the match.
        if (view instanceof TextView && view.isShown()) {
            all.append(((TextView) view).getText()).append('\n');
        }
        // Works depth first: a view's own text comes first, then each child's in order. For a
        // non-group the loop ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
