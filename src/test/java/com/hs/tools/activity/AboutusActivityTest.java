/*
 * Goes from SettingsActivity's about item into AboutusActivity and checks its version text. It
 * follows the service and privacy links into BaseWebViewActivity to read the url each one loads,
 * then taps the channel text until the channel and the about_oaid line appear.
 */
package com.hs.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.hs.tools.base.BaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ks.tools.wifi.R;
import testsupport.AppTestRunner;
import testsupport.Views;

@RunWith(AppTestRunner.class)
public class AboutusActivityTest {
    @Test
    public void showsVersionOpensLegalPagesAndChannelAfterFiveTaps() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.item_about).performClick();
        // The intent the click started is popped here and used to build AboutusActivity, so it
        // runs with the same extras.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AboutusActivity about = Robolectric.buildActivity(AboutusActivity.class, started).setup().get();
        assertEquals("1.0.5", text(about, R.id.aboutus_app_version));

        about.findViewById(R.id.tv_service).performClick();
        // Each click should start the web screen; loadedUrl builds it from that intent and answers
        // its WebView's url.
        assertEquals("https://api.legal-pages.example/agreement/wnwifi/use.html", loadedUrl(shadowOf(about).getNextStartedActivity()));
        about.findViewById(R.id.tv_privacy).performClick();
        assertEquals("https://api.legal-pages.example/agreement/wnwifi/privacy.html", loadedUrl(shadowOf(about).getNextStartedActivity()));

        // A device's uptime is far past the 1 s window when the taps begin.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Four taps within the window leave about_channel empty, and the fifth fills it.
        for (int i = 0; i < 4; i++) {
            about.findViewById(R.id.click_to_channel).performClick();
        }
        assertEquals("", text(about, R.id.about_channel));
        about.findViewById(R.id.click_to_channel).performClick();
        assertEquals("hswifigj_vivo", text(about, R.id.about_channel));
        // The text is also the failure message. It must start with oaid, imei or aid, then a colon
        // and at least one character.
        assertTrue(text(about, R.id.about_oaid), text(about, R.id.about_oaid).matches("(oaid|imei|aid):.+"));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the started web screen and answers the url its WebView loaded. */
    private static String loadedUrl(Intent intent) {
        // Fails at once when the intent targets another class, before building anything.
        assertEquals(BaseWebViewActivity.class.getName(), intent.getComponent().getClassName());
        BaseWebViewActivity web = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        // Views.find looks for a WebView in the container, and its shadow answers the last url
        // handed to loadUrl.
        return shadowOf(Views.find(web.findViewById(R.id.web_container), WebView.class)).getLastLoadedUrl();
    }
}
