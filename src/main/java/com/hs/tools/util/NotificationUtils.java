/*
 * Builds and posts reminder notifications from a bean's fields, and builds a fixed
 * finished-optimisation notice that the caller posts itself. Both use one default-importance
 * channel, which manager creates on demand. Both open an activity through pendingActivity. Only
 * showRemindNotification posts anything; createNotification2 just returns the built notice.
 */
package com.hs.tools.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.hs.tools.activity.SplashActivity;
import com.hs.tools.bean.NotificationRemindBean;

import ks.tools.wifi.R;

/**
 * Builds the reminder notifications; each opens its page through SplashActivity with its source.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "wifi_tools_remind";
    private static final NotificationUtils INSTANCE = new NotificationUtils();

    public static NotificationUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the system manager after making sure the channel exists on Android 8 and later. This
     * must happen before a notice on CHANNEL_ID is posted, which is why createNotification2 calls
     * it and ignores the result.
     */
    private NotificationManager manager(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return nm;
    }

    /**
     * Pending intents match on the intent without its extras, plus the request code. Under
     * FLAG_UPDATE_CURRENT a match overwrites the held extras. A reminder keeps its own source
     * extra only while its request code differs from the others aimed at the same activity.
     */
    private static PendingIntent pendingActivity(Context context, int requestCode, Intent intent) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    public void showRemindNotification(NotificationRemindBean bean) {
        Context context = Utils.getApp();
        Intent intent = new Intent(context, bean.getClazz());
        intent.putExtra("com.syn.universalwifi.from", bean.getSource());
        // The intent is started from outside any activity task, so it asks for a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(bean.getNotificationSmallIconRes())
                .setContentTitle(bean.getTitle())
                .setContentText(bean.getMessage())
                .setContentIntent(pendingActivity(context, bean.getRequestCode(), intent))
                .setAutoCancel(true);
        // An icon of 0 means the bean has no large icon, and the notice keeps only the small one.
        if (bean.getIcon() != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), bean.getIcon()));
        }
        if (bean.getAction() != null) {
            builder.setSubText(bean.getAction());
        }
        // Posting again with the same notification id replaces the earlier reminder instead of
        // stacking a second one.
        manager(context).notify(bean.getNotificationId(), builder.build());
    }

    /**
     * The notice posted when an optimisation has finished; it opens the app.
     */
    public Notification createNotification2() {
        Context context = Utils.getApp();
        // Called only so the channel exists before the notice is built and later posted.
        manager(context);
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.core_notification_optimized))
                .setContentIntent(pendingActivity(context, 101, intent))
                .setAutoCancel(true)
                .build();
    }
}
