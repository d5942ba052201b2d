/*
 * Starts MainService twice, as MainActivity does, and checks what the service sets up and tears
 * down. It should play media through its music helper and keep its receivers registered. A
 * home-key close-system-dialogs broadcast should launch the full-screen ad. On destroy it should
 * release the player and abandon its audio focus. The helper's fields are read by reflection
 * because the test has no other access to them.
 */
package com.hs.tools.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.hs.tools.activity.FullScreenAdActivity;
import com.hs.tools.receiver.HomeKeyWatcher;
import com.hs.tools.receiver.TsReceiver;
import com.hs.tools.service.NetWorkChangReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MainServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startedAsMainActivityDoesItPlaysSilenceAndKeepsTheReceiversRegistered() {
        // Every data source becomes a 1000 ms clip with no preparation delay, so the service's
        // player can start without a real file.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent start = new Intent(app, MainService.class).setAction("start_outside").putExtra("time", 5);
        // Start flags 0 and start id 1; the second call below uses id 2, as a repeated start
        // would.
        MainService service = Robolectric.buildService(MainService.class, start).create().startCommand(0, 1).get();
        service.onStartCommand(start, 0, 2); // MainActivity starts it at each creation
        // Runs main-looper work the starts posted, such as the player start.
        shadowOf(Looper.getMainLooper()).idle();

        MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "musicServiceHelper"), "mediaPlayer");
        assertTrue(player.isPlaying());
        List<Class<?>> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(wrapper.getBroadcastReceiver().getClass());
        }
        // Only the last four registrations are compared, because receivers registered earlier
        // during app start come before them in the list. TsReceiver is expected twice in a row.
        assertEquals(List.of(HomeKeyWatcher.InnerReceiver.class, TsReceiver.class, TsReceiver.class, NetWorkChangReceiver.class),
                receivers.subList(receivers.size() - 4, receivers.size()));

        // The recentapps close must start nothing. Only the homekey one starts the ad, which is
        // why the second poll below returns null.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("18521462", ad.getStringExtra("xx"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        service.onDestroy();
        // END is the state after release(), so the player is freed and cannot be reused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // The same listener object must be the one handed to abandonAudioFocus.
        assertEquals(ReflectionHelpers.getField(ReflectionHelpers.getField(service, "musicServiceHelper"), "onAudioFocusChangeListener"),
                shadowOf(app.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
    }
}
