/*
 * Posts one high-importance notification whose tap intent and full-screen intent both carry the
 * caller's intent. On older systems it also starts that intent at once. Every call reuses the same
 * notification id and request code. A new call therefore replaces the earlier notice and updates
 * the pending intent's extras instead of adding a second one.
 */
package com.hs.tools.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import ks.tools.wifi.R;

/**
 * Opens a pop-up page from the background: a full-screen-intent notification (id 611611, which
 * the page cancels once open); before Android 10 the page is also started directly.
 */
public class NotificationUtil {
    public static final int NOTIFICATION_ID = 611611;
    private static final String CHANNEL_ID = "wifi_tools_popup";

    public static void notification(Intent intent, Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8. Creating a channel that already exists leaves it as
        // it was, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // FLAG_UPDATE_CURRENT lets a later intent's extras replace those of the pending intent
        // already held under this request code. FLAG_IMMUTABLE exists only from API 23, hence the
        // 0 below that.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, flags);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentIntent(pi)
                .setFullScreenIntent(pi, true)
                .setAutoCancel(true)
                .build();
        nm.notify(NOTIFICATION_ID, notification);
        // From Android 10 activity starts from the background are blocked, so there the
        // full-screen notification alone brings up the page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            context.startActivity(intent);
        }
    }
}
