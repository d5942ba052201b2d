/*
 * Hosts the battery saver flow in one container, swapping in a scanning fragment, then a progress
 * fragment, then a general transition fragment with the result. The fragments move the flow on
 * through the BatterySaverCallback methods. A static status string tracks which stage is on screen
 * and is handed to the back-press ad. When the flow ran recently, onCreate and onUsageAccess skip
 * straight to the result. A full-screen ad is requested up front, and its response is stored so
 * the result fragment can receive it.
 */
package com.hs.tools.battery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.hs.tools.AD.AdsHelper;
import com.hs.tools.base.BaseUsagePermissionActivity;
import com.hs.tools.battery.progress.BatterySaverProgressFragment;
import com.hs.tools.battery.scanning.BatterySaverScanningFragment;
import com.hs.tools.generaltransition.GeneralTransitionFragment;
import com.hs.tools.util.ConfigApiUtil;
import com.jq.ads.adshelp.ReleaseSpaceAdHelp;
import com.jq.ads.entity.SpaceAdsEntity;
import com.jq.ads.listener.outlistener.SpaceAdsListener;
import com.library.common.LogUtils;
import com.library.common.cache.SPUtils;
import com.tools.lock.utils.GuideSpUtil;

import ks.tools.wifi.R;
import ks.tools.wifi.databinding.BatterySaverActivityBinding;

public class BatterySaverActivity extends BaseUsagePermissionActivity implements BatterySaverCallback {
    public static final String TAG = BatterySaverActivity.class.getSimpleName();
    /**
     * Two minutes in milliseconds (2 × 60 × 1000 = 120000), used only by onUsageAccess.
     */
    public static final int BATTERY_SAVER_MIN_INTERVAL = 2 * 60 * 1000;
    private BatterySaverActivityBinding mBinding;
    private BatterySaverScanningFragment mBatterySaverScanningFragment;
    /**
     * Static, so every instance sees the value from the most recent onCreate; it is true only when
     * the launching intent's permission extra equals "permission".
     */
    public static boolean usagePermissions = true;
    private int backCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the screen show above the lock screen, for launches from the lock-screen entry
        // point checked in isNeedLaunchMain.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        mBinding = DataBindingUtil.setContentView(this, R.layout.battery_saver_activity);
        mBatterySaverScanningFragment = BatterySaverScanningFragment.newInstance(getIntent().getStringExtra("ref"));
        usagePermissions = "permission".equals(getIntent().getStringExtra("permission"));
        LogUtils.d("onCreate: taskId=" + getTaskId());
        setupToolbar();
        AdsHelper.loadAd(this);
        fullScreenAD();
        // When isTimeOut returns false for the stored button time and the configured interval,
        // scanning is skipped and the result transition appears at once.
        if (!ConfigApiUtil.isTimeOut(this,"home_battery_saver_btn_time",ConfigApiUtil.getIntParameter("home_battery_interval"))) {
            onBatterySaverProgressFinished("WiFiKey_tools_power_scan_page");
        }else {
            setupBatterySaverScanningFragment();
        }
        setStatusBarColor(getResources().getColor(R.color.common_light_green_color));
    }

    /**
     * Stage marker: loadingFinish while scanning, loading during progress, briefly progressFinish,
     * then empty once the result is shown.
     */
    public static String status = "";

    @Override
    public void onBackPressedSupport() {
        Log.i("status", status);
        // backCount is never reset, so the second press always leaves through the superclass,
        // whatever the permission flag says.
        backCount ++;
        if (backCount > 1) {
            super.onBackPressedSupport();
            return;
        }
        // Without the permission flag, the first press shows a back ad over the container, passing
        // the current stage, instead of leaving.
        if (!usagePermissions) {
            AdsHelper.showBackAds(this, mBinding.flContainer, status, "超强省电中，请稍后");
        } else {
            super.onBackPressedSupport();
        }
    }

    private void setupToolbar() {
        mBinding.toolbar.setTitle(R.string.battery_saver_title);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBinding.toolbar.setElevation(0);
        }
        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Only in this mode does the toolbar arrow route through onBackPressedSupport, so it
        // counts toward backCount like a hardware back press.
        if (!usagePermissions) {
            mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("status", status);
                        onBackPressedSupport();
                }
            });
        }
    }

    @Override
    public void onUsageAccess() {
        fullScreenAD();
        long lastRun = SPUtils.getInstance().getLong("key_last_battery_saver", 0);
        // Example: a last run 90 seconds ago gives 90000 < 120000, so the result shows at once; a
        // run 3 minutes ago starts a new scan.
        if (System.currentTimeMillis() - lastRun < BATTERY_SAVER_MIN_INTERVAL) {
            onBatterySaverProgressFinished("WiFiKey_tools_power_scan_page");
        } else {
            setupBatterySaverScanningFragment();
        }
    }

    @Override
    public void onBatterySaverScanningFinished(String ref) {
        status = "loading";
        // commitAllowingStateLoss lets the swap go ahead even after the activity state was saved,
        // where commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, BatterySaverProgressFragment.newInstance(ref)).commitAllowingStateLoss();
    }

    @Override
    public void onBatterySaverProgressFinished(String ref) {
        status = "progressFinish";
        // fullScreenAd is whatever releaseSpaceLoad has stored so far, or null if that callback
        // has not fired yet.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,
                GeneralTransitionFragment.newInstance3(TAG, "battery_saver_result_page", fullScreenAd,ref)).commitAllowingStateLoss();
        // Records the finish time, then clears status so later back presses pass an empty stage.
        GuideSpUtil.getInstance(getApplicationContext()).setLong("battery_run_time", System.currentTimeMillis());
        status = "";
    }

    @Override
    protected String getActivityName() {
        return "BatterySaverPage";
    }

    @Override
    protected boolean hasFragment() {
        return true;
    }


    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public boolean isNeedLaunchMain() {
        if("lock_screen_battery_saver".equals(getIntent().getStringExtra("com.syn.universalwifi.from"))){
            return false;
        }else{
            return super.isNeedLaunchMain();
        }
    }

    private void setupBatterySaverScanningFragment() {
        status = "loadingFinish";
        FragmentManager manager = getSupportFragmentManager();
        // Both checks keep the scanning fragment from being added twice, including after
        // recreation, when the fragment manager has already restored one under this tag.
        if (!mBatterySaverScanningFragment.isAdded() && manager.findFragmentByTag(BatterySaverScanningFragment.TAG) == null) {
            manager.beginTransaction().replace(R.id.fl_container, mBatterySaverScanningFragment, BatterySaverScanningFragment.TAG).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public static void start(Context context, String from) {
        Intent intent = new Intent(context, BatterySaverActivity.class);
        // NEW_TASK lets callers start this from a context that is not an Activity, such as a
        // service or receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same value goes into both from and ref; ref is what onCreate hands to the scanning
        // fragment.
        intent.putExtra("com.syn.universalwifi.from", from);
        intent.putExtra("ref", from);
        if (context instanceof Activity) {
            intent.putExtra("source", context.getClass().getName());
        }
        context.startActivity(intent);
    }

    private SpaceAdsEntity fullScreenAd;

    private void fullScreenAD() {
        // Only releaseSpaceLoad acts, storing the response for the result fragment; the other
        // callbacks are ignored.
        ReleaseSpaceAdHelp.getInstance().showReleaseAd(this, this, new SpaceAdsListener() {

            @Override
            public void onFullScreenCached() {

            }

            @Override
            public void onGDTFullScreenCached() {

            }

            @Override
            public void InterstitialAdsClosed() {

            }

            @Override
            public void Err(String err) {

            }

            @Override
            public void releaseSpaceLoad(SpaceAdsEntity response) {
                fullScreenAd = response;
            }
        });
    }
}
