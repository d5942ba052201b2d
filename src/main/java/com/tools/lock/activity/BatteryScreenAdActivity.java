/*
 * Builds the charger screen in onCreate. It clears the charging notification, reads the battery
 * state once, shows the percentage and state text, and loads a native ad with two slot ids.
 * Subclasses change only showState, which onCreate calls after the text views are found, so
 * tvState and tvDesc are ready there.
 */
package com.tools.lock.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import com.hs.tools.util.NotificationUtil;
import com.tools.lock.R;
import com.tools.lock.ad.AdCodeId;
import com.tools.lock.ad.AdsShowHelper;
import com.tools.lock.view.BatteryStatusView;

/**
 * Charger screen: the battery level and charging state, an ad and a close button. It opens from
 * the notification posted when the charger is plugged in.
 */
public class BatteryScreenAdActivity extends Activity {

    protected TextView tvState;
    protected TextView tvDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_screen);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification that opened this screen, using the id it was posted under.
        nm.cancel(NotificationUtil.NOTIFICATION_ID);
        tvState = findViewById(R.id.tv_battery_state);
        tvDesc = findViewById(R.id.tv_battery_desc);
        // The last battery broadcast is sticky, so a null receiver reads it at once.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A missing battery intent or extra gives level -1, which is treated as unknown below.
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? 100 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        BatteryStatusView batteryStatusView = findViewById(R.id.battery_status_view);
        // Scales the level to a percentage with integer math, so level 45 of scale 50 gives 90. A
        // negative level or a non-positive scale sends -1 instead, which also keeps the division
        // from hitting zero.
        batteryStatusView.setBatteryPercent(level < 0 || scale <= 0 ? -1 : level * 100 / scale);
        showState(battery);
        findViewById(R.id.ic_close).setOnClickListener(v -> finish());
        AdsShowHelper.getInstance().showNativeAds(findViewById(R.id.fl_ad), this,
                AdCodeId.FEED_NATIVE_BATTERY, AdCodeId.FEED_NATIVE_BATTERY_TWO);
    }

    protected void showState(Intent battery) {
        // Only a full battery changes the text. Any other or unknown status, including a null
        // intent, reads as charging.
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        tvState.setText(status == BatteryManager.BATTERY_STATUS_FULL ? "电量已充满" : "正在充电");
    }
}
