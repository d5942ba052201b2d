/*
 * Runs the CPU cooling flow inside one container, moving from scanning to cooldown to a result
 * screen, or going straight to the result when the last cooling was recent. Fragments report each
 * finished stage back through the CpuCoolerCallback methods, and each report swaps in the next
 * fragment. The launch intent's "com.syn.universalwifi.from" extra acts as shared state: it is
 * rewritten at some stages before the next fragment reads it. The status string and the release ad
 * entity are filled in during the flow and used later by back handling and the result screen.
 */
package com.hs.tools.cpucooler;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.hs.tools.AD.AdsHelper;
import com.hs.tools.base.BaseTransitionActivity;
import com.hs.tools.boost.loading.BoostLoadingFragment;
import com.hs.tools.cpucooler.cooldown.CpuCoolerCooldownFragment;
import com.hs.tools.cpucooler.scanning.CpuCoolerScanningFragment;
import com.hs.tools.generaltransition.GeneralTransitionFragment;
import com.hs.tools.util.ConfigApiUtil;
import com.hs.tools.util.NotificationUtils;
import com.jq.ads.adshelp.ReleaseSpaceAdHelp;
import com.jq.ads.entity.SpaceAdsEntity;
import com.jq.ads.listener.outlistener.SpaceAdsListener;
import com.library.common.cache.SPUtils;
import com.tools.analytics.AnalyticsUtils;
import com.tools.lock.utils.GuideSpUtil;

import java.text.DecimalFormat;

import ks.tools.wifi.R;
import ks.tools.wifi.databinding.CpuCoolerActivityBinding;

public class CpuCoolerActivity extends BaseTransitionActivity implements CpuCoolerCallback {

    public static final String TAG = CpuCoolerActivity.class.getSimpleName();
    private CpuCoolerActivityBinding mBinding;
    private CpuCoolerScanningFragment mCpuCoolerScanningFragment;
    /**
     * Starts as "loading" and is cleared once cooldown finishes; it is passed to the back ad so
     * that helper can tell whether cooling is still running.
     */
    private String status = "loading";
    /**
     * Counts back presses: the first only shows the back ad, and the second and later ones really
     * leave.
     */
    private int backCount = 0;

    public static final int COOLER_MIN_INTERVAL = 300000;
    /**
     * Filled asynchronously by releaseSpaceLoad and read only when the result fragment is built.
     */
    private SpaceAdsEntity fullScreenAd;

    public static void start(Context context) {
        start(context, null, "");
    }

    /**
     * The source extra is added only for Activity callers, where a calling class name exists.
     */
    public static void start(Context context, String from, String ref) {
        Intent intent = new Intent(context, CpuCoolerActivity.class);
        intent.putExtra("com.syn.universalwifi.from", from);
        intent.putExtra("ref", ref);
        if (context instanceof Activity) {
            intent.putExtra("source", context.getClass().getName());
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean hasFragment() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the branch below even if unused, because setupCpuCoolerScanningFragment
        // checks its isAdded state.
        mCpuCoolerScanningFragment = CpuCoolerScanningFragment.newInstance(getIntent().getStringExtra("com.syn.universalwifi.from"));
        // Lets the page show over the lock screen, which matters for the lock-screen entry point.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        mBinding = DataBindingUtil.setContentView(this, R.layout.cpu_cooler_activity);
        setupToolbar();
        // When isTimeOut reports false for the "home_cpu_cooler_btn_time" interval, scanning is
        // skipped and the result opens with a drop of 0, which selects the rest-screen message.
        if (!ConfigApiUtil.isTimeOut(this, "home_cpu_cooler_btn_time", ConfigApiUtil.getIntParameter("home_cpu_interval"))) {
            // Renames the main-grid source before the result fragment reads the extra.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("com.syn.universalwifi.from")) && "main_grid_cpu_cooler".equals(getIntent().getStringExtra("com.syn.universalwifi.from"))) {
                getIntent().putExtra("com.syn.universalwifi.from", "cpu_cooler_cooler_finish_page");
            }
            onCpuCoolerCoolDownFinished(0, "WiFiKey_tools_cpu_cool_done_page");
        } else {
            setupCpuCoolerScanningFragment();
        }
        setStatusBarColor(getResources().getColor(R.color.common_light_green_color));
        // The ad is requested at creation so fullScreenAd can be ready by the time a stage
        // finishes.
        fullScreenAD();
        AdsHelper.loadAd(this);
    }

    private void setupToolbar() {
        mBinding.toolbar.setTitle(R.string.cpu_cooler_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBinding.toolbar.setElevation(0);
        }
        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        AnalyticsUtils.form2Ref("WiFiKey_tools_cpu_cool_scan_page", getIntent().getStringExtra("ref"));
    }

    private void setupCpuCoolerScanningFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Skips the transaction if a fragment already sits under that tag, for example one
        // restored after recreation, so no second copy is stacked. The tag used is
        // BoostLoadingFragment.TAG.
        if (!mCpuCoolerScanningFragment.isAdded() && fm.findFragmentByTag(BoostLoadingFragment.TAG) == null) {
            fm.beginTransaction().
                    replace(R.id.fl_container, mCpuCoolerScanningFragment, BoostLoadingFragment.TAG)
                    .commit();
        }
        AnalyticsUtils.log3("WiFiKey_tools_cpu_cool_detection");
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public boolean isNeedLaunchMain() {
        // Lock-screen launches opt out of launching the main page; all other sources defer to the
        // base class.
        if ("lock_screen_cpu_cooler".equals(getIntent().getStringExtra("com.syn.universalwifi.from"))) {
            return false;
        }
        return super.isNeedLaunchMain();
    }

    @Override
    public void onCpuCoolerScanningFinished(double currentTemperature) {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("com.syn.universalwifi.from")) && "main_grid_cpu_cooler".equals(getIntent().getStringExtra("com.syn.universalwifi.from"))) {
            getIntent().putExtra("com.syn.universalwifi.from", "cpu_cooler_finish_page");
        }
        // commitAllowingStateLoss lets the swap go ahead even after state was saved, where a plain
        // commit would throw.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_container, CpuCoolerCooldownFragment.newInstance(currentTemperature, getIntent().getStringExtra("com.syn.universalwifi.from"), "WiFiKey_tools_cpu_cool_scan_page"))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCpuCoolerCoolDownFinished(float coolDown, String ref) {
        // Formats with at most one decimal and no trailing zero: 5.3 gives "-5.3℃", 5.0 gives
        // "-5℃". The unit defaults to Celsius; in Fahrenheit the drop is converted, 10 gives "-18℉".
        boolean isCelsius = SPUtils.getInstance().getBoolean("key_is_celsius_unit", true);
        String title = "-" + new DecimalFormat("#.#").format(isCelsius ? coolDown : coolDown * 9 / 5) + (isCelsius ? "℃" : "℉");
        String content = "让手机休息60秒，效果达到最佳";
        // A zero drop, as passed from the recent-cooling path in onCreate, replaces the degree
        // title with a plain hint and clears the content line.
        if (coolDown == 0) {
            title = "息屏静置一会儿效果更佳！";
            content = "";
        }
        // fullScreenAd is still null if the release ad has not loaded yet.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_container, GeneralTransitionFragment.newInstance2(title, content,
                        getIntent().getStringExtra("com.syn.universalwifi.from"), fullScreenAd, ref))
                .commitAllowingStateLoss();

        // 记录本次降温时间
        GuideSpUtil.getInstance(getApplicationContext()).setLong("cpu_run_time", System.currentTimeMillis());

        // Posting the notification is wrapped so a failure cannot stop the finish step; reusing id
        // 101 replaces any earlier notification from this flow.
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(101, NotificationUtils.getInstance().createNotification2());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty status tells the back ad helper that cooling has completed.
        status = "";

    }

    @Override
    public void onBackPressedSupport() {
        backCount++;
        // Only from the second press onward does the normal back handling run.
        if (backCount > 1) {
            super.onBackPressedSupport();
        } else {
            AdsHelper.showBackAds(this, mBinding.flContainer, status, "正在CPU降温中，请稍后");
        }
    }

    private void fullScreenAD() {
        /**
         * 获取广告并展示
         */
        ReleaseSpaceAdHelp.getInstance().showReleaseAd(this, this, new SpaceAdsListener() {
            @Override
            public void releaseSpaceLoad(SpaceAdsEntity releaseAds) {
                // Kept for the result fragment; the other listener callbacks do nothing.
                fullScreenAd = releaseAds;
            }

            @Override
            public void onFullScreenCached() {

            }

            @Override
            public void InterstitialAdsClosed() {

            }

            @Override
            public void onGDTFullScreenCached() {

            }

            @Override
            public void Err(String err) {

            }
        });

    }

    @Override
    protected String getActivityName() {
        return "CpuCoolerPage";
    }
}
