/*
 * Turns the package names BoostMaster reports as running into BatteryUsage entries with label,
 * icon and package. It stores the list in BatterySaverRepository for the progress step, then shows
 * the count, a summary line and one row per app. Two seconds later it tells the host through
 * onBatterySaverScanningFinished.
 */
package com.hs.tools.battery.scanning;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hs.tools.base.ToolsStepFragment;
import com.hs.tools.battery.BatterySaverCallback;
import com.hs.tools.battery.BatterySaverRepository;
import com.sdk.clean.BoostMaster;
import com.sdk.clean.model.BatteryUsage;

import java.util.ArrayList;
import java.util.List;

import ks.tools.wifi.R;

/**
 * Lists the running apps, which drain the battery, into BatterySaverRepository and shows them,
 * then tells the host.
 */
public class BatterySaverScanningFragment extends ToolsStepFragment<BatterySaverCallback> {
    public static final String TAG = "BatterySaverScanningFragment";

    public static BatterySaverScanningFragment newInstance(String ref) {
        // ref is not put into the arguments, so getRef returns null on this page.
        return new BatterySaverScanningFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PackageManager pm = requireContext().getPackageManager();
        List<BatteryUsage> apps = new ArrayList<>();
        for (String pkg : BoostMaster.getInstance().getRunningApps()) {
            // A package that cannot be resolved is left out of the list, and the scan carries on.
            try {
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                BatteryUsage app = new BatteryUsage();
                app.setAppNmae(pm.getApplicationLabel(info).toString());
                app.setIcon(pm.getApplicationIcon(info));
                app.setPkgName(pkg);
                apps.add(app);
            } catch (PackageManager.NameNotFoundException ignored) {
                // removed meanwhile
            }
        }
        // The progress step later reads this list back and stops each app in it; an empty list is
        // stored as well.
        BatterySaverRepository.getInstance().setData(apps);
        mTvValue.setText(String.valueOf(apps.size()));
        mTvText.setText(getString(R.string.battery_saver_draining_apps, apps.size()));
        RecyclerView recyclerView = view.findViewById(R.id.rv_step);
        // The adapter uses the same list object that the repository holds.
        recyclerView.setAdapter(new BaseQuickAdapter<BatteryUsage, BaseViewHolder>(R.layout.item_tools_row, apps) {
            @Override
            protected void convert(BaseViewHolder helper, BatteryUsage item) {
                ((ImageView) helper.itemView.findViewById(R.id.iv_row_icon)).setImageDrawable(item.getIcon());
                ((TextView) helper.itemView.findViewById(R.id.tv_row_title)).setText(item.getAppName());
                // The checkbox in the shared row layout is hidden, so apps are listed but cannot
                // be picked.
                helper.itemView.findViewById(R.id.cb_row).setVisibility(View.GONE);
            }
        });
        // finishAfter skips the callback if the fragment is detached within the two seconds.
        finishAfter(2000, () -> mCallback.onBatterySaverScanningFinished("WiFiKey_tools_power_scan_page"));
    }
}
