/*
 * Lazily created singleton whose one method launches an Intent by wrapping it in a PendingIntent
 * and sending it. If that fails, it starts the Intent directly.
 */
package com.tools.lock.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts an activity while the app is in the background, through a PendingIntent sent by the app.
 */
public class BackEngine {

    private static BackEngine mInstance;

    public static synchronized BackEngine getInstance() {
        if (mInstance == null) {
            mInstance = new BackEngine();
        }
        return mInstance;
    }

    public void startActivity(Context context, Intent intent) {
        // Needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is added only from API 23, where it exists, and later Android versions
        // require a mutability flag.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        try {
            // With request code 0 and FLAG_UPDATE_CURRENT, each call reuses one PendingIntent for
            // intents that match by action, data and component, and the new extras replace the old
            // ones.
            PendingIntent.getActivity(context, 0, intent, flags).send();
        } catch (PendingIntent.CanceledException e) {
            // Reached only when the PendingIntent was canceled before send.
            context.startActivity(intent);
        }
    }
}
