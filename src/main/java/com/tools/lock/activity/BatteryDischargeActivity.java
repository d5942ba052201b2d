/*
 * Reuses the charger screen's layout, ad and battery reading, and replaces only the state and
 * description text.
 */
package com.tools.lock.activity;

import android.content.Intent;

import com.hs.tools.util.SPUtils;

/**
 * Unplug screen: the battery level, that charging stopped and how long it lasted.
 */
public class BatteryDischargeActivity extends BatteryScreenAdActivity {

    @Override
    protected void showState(Intent battery) {
        tvState.setText("已停止充电");
        // Written by TsReceiver when the charger was plugged in.
        long start = SPUtils.getLong("last_charging_start");
        // Skipped unless a positive start time is stored.
        if (start > 0) {
            // Counts whole minutes, rounded down, so 150000 ms elapsed gives 2.
            tvDesc.setText("本次充电时长：" + (System.currentTimeMillis() - start) / 60000 + "分钟");
        }
    }
}
