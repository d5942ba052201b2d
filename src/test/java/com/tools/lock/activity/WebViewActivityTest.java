/*
 * Checks both web screens. The first is WebViewActivity, reached from the lock screen weather
 * entry through SplashActivity. The second is BaseWebViewActivity, opened with a url extra. Each
 * must load its url, and the back key must step back one page in the WebView history before it
 * finishes the activity. goesBack pushes two history entries onto the shadow WebView and sends
 * back twice; back sends a key down and then a key up.
 */
package com.tools.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.hs.tools.activity.SplashActivity;
import com.hs.tools.base.BaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testsupport.AppTestRunner;
import testsupport.Views;

@RunWith(AppTestRunner.class)
public class WebViewActivityTest {
    private static final String WEATHER = "https://widget-page.heweather.net/h5/index.html?bg=1&md=0123456&lc=auto&key=YOUR_HEWEATHER_KEY";

    @Test
    public void bothWebScreensLoadTheUrlAndBackStepsBack() {
        // The lock screen's weather entry goes through the splash screen, which launches the page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("com.syn.universalwifi.from", "lock_screen_weather");
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // Runs the main looper for up to 10 s of clock time, so that any delayed step before the
        // splash screen starts the next activity has run.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The intent the splash screen started is reused to build the web screen, so that screen
        // gets the same extras.
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity lock = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("天气", ((TextView) lock.findViewById(com.tools.lock.R.id.tv_back)).getText().toString());
        // The weather screen must load the WEATHER url unchanged.
        goesBack(lock, WEATHER);

        intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity.class).putExtra("url", "https://news.example/a.html");
        goesBack(Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get(), "https://news.example/a.html");
    }

    /** The page shows its url; after a second page, back returns to it, and the next back leaves the screen. */
    private static void goesBack(Activity activity, String url) {
        // The WebView is found by its class in the window's view tree, so the test doesn't depend
        // on its view id.
        WebView web = Views.find(activity.getWindow().getDecorView(), WebView.class);
        // getLastLoadedUrl shows what loadUrl received, which must be the url passed in.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The host's WebView keeps no history of its own: the visited pages are recorded here.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory("https://news.example/b.html");
        // With two entries in the history, back returns to the first, the url, and the screen
        // stays open.
        back(activity);
        assertEquals(url, web.getUrl());
        assertFalse(activity.isFinishing());
        // At the first entry there is nothing left to go back to, so back now finishes the
        // activity.
        back(activity);
        assertTrue(activity.isFinishing());
    }

    private static void back(Activity activity) {
        // Activity's default back handling acts on a key up that follows a down, so both events
        // are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
