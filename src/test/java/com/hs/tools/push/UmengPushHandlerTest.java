/*
 * Calls UmengPushHandler.onUmengPushMessageClicked with the application context and checks which
 * screen each push type opens. The started intent is read back from the application's shadow. Type
 * "1" and unknown types open SplashActivity, type "33" opens the web screen with its url, and type
 * "10000" opens MainActivity and leaves a sticky TabEvent for it.
 */
package com.hs.tools.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.hs.tools.activity.SplashActivity;
import com.hs.tools.base.BaseWebViewActivity;
import com.hs.tools.event.TabEvent;
import com.hs.tools.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class UmengPushHandlerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void offlineCleanPushOpensSplashWithItsSource() {
        // Type "1" opens SplashActivity, with push_offline_clean recorded under the from extra.
        UmengPushHandler.onUmengPushMessageClicked(app, "1", null, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("push_offline_clean", intent.getStringExtra("com.syn.universalwifi.from"));
    }

    @Test
    public void unknownTypeFromTheApplicationContextOpensSplash() {
        // An unknown type, "99", still opens SplashActivity, but no from extra is set.
        UmengPushHandler.onUmengPushMessageClicked(app, "99", null, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(null, intent.getStringExtra("com.syn.universalwifi.from"));
    }

    @Test
    public void webAndVideoPushesOpenTheWebScreenAndTheNewsTab() {
        // Type "33" passes its second argument to BaseWebViewActivity as the url extra.
        UmengPushHandler.onUmengPushMessageClicked(app, "33", "http://127.0.0.1/page", 0);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", web.getStringExtra("url"));

        // Type "10000" carries the video id 7 in its last argument.
        UmengPushHandler.onUmengPushMessageClicked(app, "10000", null, 7);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The event is posted sticky, so it is still held by EventBus after the call returns and
        // can be read back here.
        TabEvent event = EventBus.getDefault().getStickyEvent(TabEvent.class);
        assertEquals(1, event.tab);
        assertEquals(7, event.videoId);
    }
}
