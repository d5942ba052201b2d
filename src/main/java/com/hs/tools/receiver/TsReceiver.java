/*
 * Reacts to system broadcasts by storing state in preferences and opening pop-up pages. Package
 * install and removal lead to toDialogActivity, a Wi-Fi connect runs the static start speed test
 * whose result picks the pop-up, battery changes refresh the static batteryTemperature, charger
 * events post battery pages, and a home press that passes getHomeKeyAdSwitch is counted by
 * updateHomeKeyCount and handed to mHandle. The install pop-up and the Wi-Fi pop-up each use a
 * floating window when overlay permission is granted and otherwise fall back to a notification or
 * activity. onReceive saves its context in mContext before branching, and the handler and later
 * branches read it from there.
 */
package com.hs.tools.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.hs.speedlib.SpeedManager;
import com.hs.speedlib.listener.SpeedListener;
import com.hs.speedlib.utils.ConverUtil;
import com.hs.tools.App;
import com.hs.tools.UninstallInstallation.AppInstallUninstallActivity;
import com.hs.tools.activity.WifiDialogActivity;
import com.hs.tools.activity.WifiDialogOffActivity;
import com.hs.tools.ashelp.util.PermissionCheckUtil;
import com.hs.tools.floatwindows.AppInstallUninstallWindow;
import com.hs.tools.floatwindows.WifiDialogWindow;
import com.hs.tools.util.AppConfigUtil;
import com.hs.tools.util.NotificationUtil;
import com.hs.tools.util.WifiUtil;
import com.library.common.cache.SPUtils;
import com.tools.analytics.AnalyticsUtils;
import com.tools.guide.GuideUtil;
import com.tools.lock.activity.BatteryDischargeActivity;
import com.tools.lock.activity.BatteryScreenAdActivity;
import com.jq.ads.sp.AdsSpUtil;

import java.text.DecimalFormat;
import java.util.Map;

import ks.tools.wifi.R;

/**
 * Handles every broadcast TaskHandler registers it for: package added or removed, Wi-Fi connected
 * or lost, battery changes, charger plug and unplug, and the home key.
 */
public class TsReceiver extends BroadcastReceiver {
    public static final String TAG = "TaskHandler";
    public static boolean isShowWifiDialog = false;
    public static boolean isShowWifiDialogOff = false;
    /**
     * Last battery temperature as text in degrees Celsius with one decimal, updated on each
     * ACTION_BATTERY_CHANGED; it keeps its initial text until the first one arrives.
     */
    public static String batteryTemperature = "35";
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    public App application;
    private Context mContext;
    private SpeedManager speedManager;
    private final static int MSG_WINDOW_MANAGER_DISSMISS = 12306;
    private final static int MSG_WINDOW_SHOW_ADS = 12307;
    /**
     * Runs on the main looper, so the guide and the home-key task start on the UI thread after
     * onReceive returns; it reads mContext, which holds the context of the latest broadcast.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WINDOW_MANAGER_DISSMISS) {
                GuideUtil.getInstance(mContext).showGuide(1);
            } else if (msg.what == MSG_WINDOW_SHOW_ADS) {
                TaskHandler.getInstance(mContext).startHomeKeyTask("18521462");
            }
        }
    };


    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no intent or no action are dropped before mContext is set.
        if (null == intent || intent.getAction() == null) {
            return;
        }
        mContext = context;
        String action = intent.getAction();
        if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED)
                || action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // The package name comes from the intent data; the added action maps to "in" and
            // removal to "un".
            toDialogActivity(context, getPackageNameOfIntent(intent),
                    action.equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED) ? "in" : "un");
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // nothing to do when the screen turns on
        } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            // EXTRA_TEMPERATURE is in tenths of a degree: 312 becomes 31.2 and formats as "31.2".
            // A missing extra falls back to 350, which gives "35.0".
            float temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 350) / 10f;
            DecimalFormat df = new DecimalFormat(".0");
            batteryTemperature = df.format(temperature);
        } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // A home press opens the full-screen page while the home_key_ads config allows it.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))
                    && getHomeKeyAdSwitch(context)) {
                // The count and next allowed time are stored before the message is posted, so this
                // press counts toward the daily limit whatever the handler then does.
                updateHomeKeyCount(context);
                mHandle.sendEmptyMessage(MSG_WINDOW_SHOW_ADS);
            }
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Wi-Fi connected runs the speed test and then the pop-up; Wi-Fi lost shows the
            // disconnect pop-up.
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Non-Wi-Fi networks and intermediate states such as CONNECTING fall through with no
            // action.
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    start(context);
                } else if (info.getState() == NetworkInfo.State.DISCONNECTED) {
                    WifiDialogOffActivity.start(context);
                }
            }
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            // battery_switch defaults to 1, so the charger pages run unless some other value is
            // stored.
            int batterySwitch = SPUtils.getInstance().getInt("battery_switch", 1);
            if (batterySwitch != 1) {
                return;
            }
            AnalyticsUtils.log3("WiFiKey_external_recharge_result_action");
            Intent batteryIntent = new Intent(mContext, BatteryDischargeActivity.class);
            batteryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationUtil.notification(batteryIntent, mContext);
        } else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            int batterySwitch = SPUtils.getInstance().getInt("battery_switch", 1);
            if (batterySwitch != 1) {
                return;
            }
            // The charge start time goes to the app's own SPUtils, separate from the library
            // SPUtils that holds the switch, and is saved even when the screen is off and no page
            // is posted.
            com.hs.tools.util.SPUtils.put("last_charging_start", System.currentTimeMillis());
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // With the screen off, plugging in records the start time only.
            boolean isScreenOn = pm.isScreenOn();
            if (isScreenOn) { // screen on
                AnalyticsUtils.log3("WiFiKey_external_recharge_action");
                Intent batteryIntent = new Intent(mContext, BatteryScreenAdActivity.class);
                batteryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotificationUtil.notification(batteryIntent, mContext);
            }
        }
    }

    private long getInterval(Map<String, Integer> config, String key) {
        return config.get(key) * 60 * 1000L;
    }

    private int getNum(Map<String, Integer> config, String key) {
        return config.get(key);
    }

    public void toDialogActivity(Context context, String pkgName, String statu) {
        // app_install_un_switch defaults to 1; any other value skips both the event log and the
        // pop-up.
        int installSwitch = SPUtils.getInstance().getInt("app_install_un_switch", 1);
        if (installSwitch != 1) {
            return;
        }
        AnalyticsUtils.log2("twxz_6");
        Intent i = null;
        String str_head = "";
        i = new Intent(context, AppInstallUninstallActivity.class);
        // NEW_TASK is required to start an activity from a receiver context; CLEAR_TASK clears any
        // existing task for that activity first.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Only "in" counts as an install; any other status string takes the removal branch.
        if (statu.equalsIgnoreCase("in")) {
            //安装进去的名字和包名
            PackageManager pm = context.getPackageManager();
            String appName = null;
            ApplicationInfo appInfo;// 通过包名获取已安装app的详细信息
            // If the label lookup fails, appName stays null, and both the head text and
            // String.valueOf render it as "null".
            try {
                appInfo = pm.getApplicationInfo(pkgName, 0);
                appName = pm.getApplicationLabel(appInfo).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            str_head = appName + "已安装";
            i.putExtra("head", str_head);
            // Saves the package with its label so the removal branch can read the name back
            // through AppConfigUtil, since a removed package can no longer be looked up in
            // PackageManager.
            AppConfigUtil.putPackageInfo(pkgName, String.valueOf(appName));
        } else {
            //卸载掉的名字和包名
            String appName = AppConfigUtil.getAppNameByPackageName(pkgName);//通过包名获取应用名称
            // An unknown package gives an empty name, so the head text is just "已卸载".
            if (TextUtils.isEmpty(appName)) {
                appName = "";
            }
            str_head = appName + "已卸载";
            i.putExtra("head", str_head);
            AppConfigUtil.removePackageInfo(pkgName);
        }
        // With overlay permission the head text is shown in a floating window and the intent i
        // goes unused; otherwise i is handed to NotificationUtil.
        if (PermissionCheckUtil.isOverlayPermissionGranted(mContext)) {
            AppInstallUninstallWindow.showAppInstallUninstallWindow(mContext, str_head);
        } else {
            NotificationUtil.notification(i, context);
        }
    }

    /**
     * Package broadcasts carry data such as "package:com.example.app"; the text after the first
     * colon is returned, here "com.example.app". Without a colon indexOf gives -1, so the whole
     * string comes back; null data gives "".
     */
    private String getPackageNameOfIntent(Intent i) {
        String packageNameOfIntent = i.getDataString();
        if (packageNameOfIntent == null)
            return "";
        return packageNameOfIntent.substring((packageNameOfIntent.indexOf(":") + 1));
    }

    /**
     * Replaces any notification under NotificationUtil.NOTIFICATION_ID. The PendingIntent is sent
     * at once, then also set as content and full-screen intent of a notification with empty title
     * and text. Request code 1 with FLAG_UPDATE_CURRENT means repeated calls reuse one
     * PendingIntent and overwrite its extras with those of the newest intent.
     */
    public static void showClickableNotification(Intent intent, Context context) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }
        mNotificationManager.cancel(NotificationUtil.NOTIFICATION_ID);
        Notification.Builder mBuilder = null;
        // Android 8.0 and later need a channel, created here with IMPORTANCE_HIGH; creating a
        // channel whose id already exists does not reset it. Only on this path is the notification
        // marked ongoing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {    // 判断8.0，注意版本码的判断方法
            NotificationChannel mNotificationChannel = new NotificationChannel("611611"
                    , "611611"
                    , NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mNotificationChannel);
            mBuilder = new Notification.Builder(context, "611611");
            mBuilder.setOngoing(true);
            mBuilder.setChannelId("611611");
        } else {
            mBuilder = new Notification.Builder(context);
        }
        mBuilder.setContentText("");
        mBuilder.setContentTitle("");
        PendingIntent fullScreenPendingIntent = PendingIntent
                .getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            fullScreenPendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        mBuilder.setContentIntent(fullScreenPendingIntent);
        mBuilder.setFullScreenIntent(fullScreenPendingIntent, true);
        mBuilder.setSmallIcon(R.drawable.about_us_logo);
        Notification notification = mBuilder.build();
        mNotificationManager.notify(NotificationUtil.NOTIFICATION_ID, notification);
    }

    /**
     * 根据包名获取包的详细信息
     */
    private void getPackaInfo(Context context, String pkgName) throws PackageManager.NameNotFoundException {

        // 得到包的管理者
        PackageManager pm = context.getPackageManager();
        // 这里主要是封装了版本信息的一些内容
        PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;

        Log.i("TaskHandler", pm.getApplicationLabel(applicationInfo).toString());
        // 获取应用的icon
        applicationInfo.loadIcon(pm);
        Log.i("TaskHandler", (String) applicationInfo.loadLabel(pm));

    }

    /**
     * Starts a speed test and, once it finishes, stores the SSID, the formatted speed and a
     * wifi_show flag in preferences before opening the Wi-Fi pop-up. The listener keeps the given
     * context until finishSpeed runs.
     */
    public static void start(Context context) {
        SpeedManager manager = new SpeedManager.Builder()
                .setNetDelayListener(v -> {
                })
                .setSpeedListener(new SpeedListener() {
                    @Override
                    public void speeding(long totalRxBytes, long time) {
                    }

                    @Override
                    public void finishSpeed(long totalRxBytes, long time) {
                        // fomartSpeed yields the number at index 0 and the unit at index 1.
                        // wifi_show is "1" only when the unit contains MB and the number is above
                        // 3: 5.2 with an MB unit gives "1", while 2.5 MB or any unit without MB
                        // gives "2".
                        String[] s = ConverUtil.fomartSpeed(totalRxBytes);
                        SPUtils.getInstance().put("wifi_name", "当前连接：" + WifiUtil.getInstance(context).getSSID());
                        SPUtils.getInstance().put("wifi_speed", "网速：" + s[0] + s[1] + "，");
                        if (s[1].contains("MB")) {
                            if (Double.parseDouble(s[0]) > 3) {
                                SPUtils.getInstance().put("wifi_show", "1");
                            } else {
                                SPUtils.getInstance().put("wifi_show", "2");
                            }
                        } else {
                            SPUtils.getInstance().put("wifi_show", "2");
                        }
                        // The floating window needs overlay permission; without it the activity is
                        // started instead.
                        if (PermissionCheckUtil.isOverlayPermissionGranted(context)) {
                            WifiDialogWindow.showWifiFloatWindow(context);
                        } else {
                            WifiDialogActivity.start(context);
                        }
                    }
                })
                .setPindCmd(System.getProperty("wifi.speed.host", "61.135.169.125"))
                .setSpeedCount(100)

                .setSpeedTimeOut(2000)

                .builder();
        manager.startSpeed();
    }

    /**
     * home_key_n_t holds the next allowed show time, so subtracting home_key_ad_interval minutes
     * recovers the last show time; when that is not today the daily count home_key_i_n is reset to
     * 0, which also happens when nothing is stored yet. A press passes when home_key_ad_switch is
     * 1, the clock is past home_key_n_t and fewer than home_key_ad_num shows (default 3) happened
     * today. Example: interval 3 and a show at 10:00 store 10:03; a press at 10:02 is refused, one
     * at 10:04 passes if fewer than 3 shows so far.
     */
    private boolean getHomeKeyAdSwitch(Context context) {
        if (!DateUtils.isToday(AdsSpUtil.getInstance(context).getLong("home_key_n_t", 0L)
                - SPUtils.getInstance().getInt("home_key_ad_interval", 3) * 60 * 1000L)) {
            AdsSpUtil.getInstance(context).setInt("home_key_i_n", 0);
        }
        return 1 == SPUtils.getInstance().getInt("home_key_ad_switch", 1)
                && System.currentTimeMillis() - AdsSpUtil.getInstance(context).getLong("home_key_n_t", 0L) > 0
                && AdsSpUtil.getInstance(context).getInt("home_key_i_n", 0) < SPUtils.getInstance().getInt("home_key_ad_num", 3);
    }


    /**
     * Counts today's show of the home-key page and stores the time it may show next, the
     * home_key_ad_interval minutes from now.
     */
    private void updateHomeKeyCount(Context context) {
        AdsSpUtil adsSpUtil = AdsSpUtil.getInstance(context);
        adsSpUtil.setInt("home_key_i_n", adsSpUtil.getInt("home_key_i_n", 0) + 1);
        // getHomeKeyAdSwitch subtracts the interval from this value to find the day of the last
        // show; if home_key_ad_interval changes between the two calls, the recovered time shifts
        // by the difference.
        adsSpUtil.setLong("home_key_n_t", System.currentTimeMillis()
                + SPUtils.getInstance().getInt("home_key_ad_interval", 3) * 60 * 1000L);
    }

    public static void showNativeAds(Context context, final ReceiverListener listener, String showWhere) {
    }

    public interface ReceiverListener {
    }

}
