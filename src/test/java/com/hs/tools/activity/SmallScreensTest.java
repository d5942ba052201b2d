/*
 * Covers three small entry screens and the home-key ad. The start screen requests permissions on
 * launch and links its privacy span to the web screen; on confirm it stores a started flag and
 * opens main. The guide screen routes to main the first time and to splash afterwards. The main
 * service reacts to a home-key broadcast by opening the full-screen ad, whose close button appears
 * only after ten seconds. Started intents are read from the application shadow in order, so each
 * getNextStartedActivity call consumes one.
 */
package com.hs.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.hs.tools.base.BaseWebViewActivity;
import com.hs.tools.kotlin.MainService;
import com.hs.tools.main.MainActivity;
import com.hs.tools.view.URLSpanEx;
import com.library.common.cache.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ks.tools.wifi.R;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SmallScreensTest {
    /**
     * The shared application, whose shadow records every activity started during a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startScreenAsksPermissionsOpensPrivacyInTheWebScreenAndStartsMain() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The permission request goes out during setup, before any click.
        assertEquals(2, shadowOf(start).getLastRequestedPermission().requestCode);
        TextView text = start.findViewById(R.id.tv_start_text);
        Spanned shown = (Spanned) text.getText();
        assertEquals("使用前请阅读并同意《隐私政策》", shown.toString());
        // Takes the first URLSpanEx in the text, and the next assertion checks that it covers just
        // the bracketed title.
        URLSpanEx privacy = shown.getSpans(0, shown.length(), URLSpanEx.class)[0];
        assertEquals("《隐私政策》", shown.subSequence(shown.getSpanStart(privacy), shown.getSpanEnd(privacy)).toString());
        // Clicking the span starts the web screen with the privacy address in its url extra, and
        // building that screen from the intent checks that it can start from it.
        privacy.onClick(text);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/privacy/pp.html", web.getStringExtra("url"));
        Robolectric.buildActivity(BaseWebViewActivity.class, web).setup();

        start.findViewById(R.id.btn_start).performClick();
        // The flag is read with a default of false, so only the button's write can pass this
        // check.
        assertTrue(SPUtils.getInstance().getBoolean("key_is_started", false));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void guideOpensMainTheFirstTimeAndSplashAfter() {
        // The first build finishes at once and starts main; the second build, in the same test,
        // goes to splash, so the first visit changes what the second one sees.
        assertTrue(Robolectric.buildActivity(GuideActivity.class).setup().get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(GuideActivity.class).setup();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeKeyOpensTheFullScreenAdWhichLeavesByItsCloseButtonAfterTenSecondsOrOnPause() {
        // Starts the service with the start_outside action, after which it handles the home-key
        // broadcast below.
        Robolectric.buildService(MainService.class, new Intent(app, MainService.class).setAction("start_outside"))
                .create().startCommand(0, 1);
        // The homekey reason extra marks a home press inside ACTION_CLOSE_SYSTEM_DIALOGS, and
        // idling the looper delivers the broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FullScreenAdActivity> controller = Robolectric.buildActivity(FullScreenAdActivity.class, intent).setup();
        View close = controller.get().findViewById(R.id.really_close);
        assertEquals(48, close.getLayoutParams().width);
        assertEquals(48, close.getLayoutParams().height);
        // Back is ignored while the ad is showing.
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
        // After nine seconds the close button is still hidden; one more second, ten in all, shows
        // it.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(View.GONE, close.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(controller.get().isFinishing());

        // A second ad screen built from the same intent finishes as soon as it pauses, with no
        // click.
        ActivityController<FullScreenAdActivity> again = Robolectric.buildActivity(FullScreenAdActivity.class, intent).setup();
        again.pause();
        assertTrue(again.get().isFinishing());
    }
}
