/*
 * Reads the app list that the scanning step left in BatterySaverRepository, shows its count, and
 * walks it with stepThrough, stopping one package through BoostMaster and naming it every 300 ms.
 * After the last app it records the current time under key_last_battery_saver and tells the host
 * through onBatterySaverProgressFinished.
 */
package com.hs.tools.battery.progress;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.hs.tools.base.ToolsStepFragment;
import com.hs.tools.battery.BatterySaverCallback;
import com.hs.tools.battery.BatterySaverRepository;
import com.library.common.cache.SPUtils;
import com.sdk.clean.BoostMaster;
import com.sdk.clean.model.BatteryUsage;
import com.tools.analytics.AnalyticsUtils;

import java.util.List;

import ks.tools.wifi.R;

/**
 * Stops the apps BatterySaverRepository holds, showing each name, stores the time under
 * "key_last_battery_saver", then tells the host.
 */
public class BatterySaverProgressFragment extends ToolsStepFragment<BatterySaverCallback> {

    public static BatterySaverProgressFragment newInstance(String ref) {
        return withRef(new BatterySaverProgressFragment(), ref);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs this page against the ref the factory stored in the arguments.
        AnalyticsUtils.form2Ref("WiFiKey_tools_power_ing_page", getRef());
        List<BatteryUsage> apps = BatterySaverRepository.getInstance().getData();
        // The count shows the whole list at once and does not count down.
        mTvValue.setText(String.valueOf(apps.size()));
        stepThrough(apps, app -> {
            BoostMaster.getInstance().stop(app.getPkgName());
            mTvText.setText(getString(R.string.tools_stopping_app, app.getAppName()));
        }, () -> {
            SPUtils.getInstance().put("key_last_battery_saver", System.currentTimeMillis());
            mCallback.onBatterySaverProgressFinished("WiFiKey_tools_power_ing_page");
        });
    }
}
