/*
 * Runs the boost step. It logs the page with its ref and shows BoostMaster's selected size. Then
 * it walks the running-app list through stepThrough, stopping each package and showing its label.
 * When the walk ends it stamps the boost time and tells the host which finish page to open.
 */
package com.hs.tools.boost.progress;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.hs.tools.base.ToolsStepFragment;
import com.hs.tools.boost.BoostCallback;
import com.hs.tools.util.CleaningRuleConfig;
import com.sdk.clean.BoostMaster;
import com.sdk.clean.utils.ConvertUtils;
import com.tools.analytics.AnalyticsUtils;

import java.util.List;

import ks.tools.wifi.R;

/**
 * Stops the running apps that BoostMaster lists, showing each name, then tells the host:
 * "boost_finish_page" when apps were stopped, "boost_cooler_finish_page" when none ran.
 */
public class BoostProgressFragment extends ToolsStepFragment<BoostCallback> {

    public static BoostProgressFragment newInstance(String from, String ref) {
        return withRef(new BoostProgressFragment(), ref);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsUtils.form2Ref("WiFiKey_tools_super_speed_ing_page", getRef());
        // Read once: the same list drives the stops and the empty check at the end, so an empty
        // list still reaches the finish action.
        List<String> apps = BoostMaster.getInstance().getRunningApps();
        mTvValue.setText(ConvertUtils.byte2MemorySizeWithUnit(BoostMaster.getInstance().getSelectedSize()));
        mTvText.setText(getString(R.string.tools_running_apps, apps.size()));
        stepThrough(apps, pkg -> {
            BoostMaster.getInstance().stop(pkg);
            mTvText.setText(getString(R.string.tools_stopping_app, appName(pkg)));
        }, () -> {
            // Stamped under "RunSpeedUpActivity" even when no app was stopped.
            CleaningRuleConfig.putTimeStamp("RunSpeedUpActivity");
            mCallback.onBoostProgressFinished(apps.isEmpty() ? "boost_cooler_finish_page" : "boost_finish_page",
                    "WiFiKey_tools_super_speed_ing_page");
        });
    }

    /**
     * Asks PackageManager for the app's label; a package that is no longer installed shows as its
     * raw package name.
     */
    private CharSequence appName(String pkg) {
        PackageManager pm = requireContext().getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }
}
