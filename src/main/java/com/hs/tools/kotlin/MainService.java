/*
 * A sticky started service. onCreate sets up the silent-audio helper, LockerWindowHelper's phone
 * listener and a HomeKeyWatcher, and onDestroy releases the watcher and the audio. Each start
 * command may ask the TaskHandler singleton to register its receivers. TaskHandler registers them
 * only on its first call, so repeated starts of the service add nothing.
 */
package com.hs.tools.kotlin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hs.tools.receiver.HomeKeyWatcher;
import com.hs.tools.receiver.TaskHandler;
import com.hs.tools.service.MusicServiceHelper;
import com.tools.window.LockerWindowHelper;

/**
 * Keeps the app alive in the background: silent audio, the call listener, the home key watcher
 * and the receivers of TaskHandler. MainActivity starts it with the action "start_outside".
 */
public class MainService extends Service {

    public static final String ACTION_START_OUTSIDE = "start_outside";

    private MusicServiceHelper musicServiceHelper;
    private HomeKeyWatcher homeKeyWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        musicServiceHelper = new MusicServiceHelper(this);
        LockerWindowHelper.getInstance().initPhoneListener();
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.registerReceiver(new HomeKeyWatcher.homeKeyListener() {
            @Override
            public void homeKey() {
                // the full-screen page opens through TsReceiver's home-key gate
            }

            @Override
            public void recentApps() {
            }
        });
        homeKeyWatcher.registerReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates a START_STICKY service after killing
        // it, so the receivers are registered again then. An intent with any other action starts
        // nothing here.
        if (intent == null || ACTION_START_OUTSIDE.equals(intent.getAction())) {
            TaskHandler.getInstance(this).startTask();
        }
        // Asks the system to recreate the service after it is killed for memory; onStartCommand
        // then runs with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate acquired, before super.onDestroy.
        homeKeyWatcher.unregisterReceiver();
        musicServiceHelper.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
