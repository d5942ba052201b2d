/*
 * Runs the memory boost screen by swapping one container between a loading fragment, a progress
 * fragment and a transition fragment, with the callback methods doing each swap. The launch
 * intent's "from" extra is handed to each fragment and is rewritten when the progress finishes, so
 * the transition step sees the result page. A status string follows the current phase and goes to
 * the back-press ad. A full-screen ad response is requested on create and on usage access, then
 * passed to the transition fragment.
 */
package com.hs.tools.boost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.hs.tools.AD.AdsHelper;
import com.hs.tools.base.BaseUsagePermissionActivity;
import com.hs.tools.boost.loading.BoostLoadingFragment;
import com.hs.tools.boost.progress.BoostProgressFragment;
import com.hs.tools.generaltransition.GeneralTransitionFragment;
import com.jq.ads.adshelp.ReleaseSpaceAdHelp;
import com.jq.ads.entity.SpaceAdsEntity;
import com.jq.ads.listener.outlistener.SpaceAdsListener;
import com.tools.analytics.AnalyticsUtils;
import com.tools.lock.utils.GuideSpUtil;

import ks.tools.wifi.R;
import ks.tools.wifi.databinding.BoostActivityBinding;

public class BoostActivity extends BaseUsagePermissionActivity implements BoostCallback {
    private BoostActivityBinding mBinding;
    public static final String TAG = BoostActivity.class.getSimpleName();
    /**
     * Static, so all instances share it and each onCreate overwrites it; false makes the first
     * back press show an ad instead of leaving.
     */
    public static boolean usagePermissions = true;
    private SpaceAdsEntity fullScreenAd;
    private BoostLoadingFragment mBoostLoadingFragment;
    /**
     * Phase marker: "loading", "loadingFinish", "progressFinish", then empty again; it is passed
     * to the back-press ad.
     */
    private  String status ="";
    /**
     * Counts back presses for the life of this instance and is never reset.
     */
    private int backCount=0;

    public static void start(Context context, String from, String refPage) {
        Intent starter = new Intent(context, BoostActivity.class);
        starter.putExtra("com.syn.universalwifi.from", from);
        starter.putExtra("ref", refPage);
        // The launching class name is added only for an activity context; other contexts add no
        // "source" extra.
        if (context instanceof Activity) {
            starter.putExtra("source", context.getClass().getName());
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here with the launch extras but attached only later, by setupBoostLoadingFragment.
        mBoostLoadingFragment = BoostLoadingFragment.newInstance(getIntent().getStringExtra("com.syn.universalwifi.from"),getIntent().getStringExtra("ref"));
        mBinding = DataBindingUtil.setContentView(this, R.layout.boost_activity);
        // True only when the "permission" extra equals "permission"; a missing extra gives false.
        usagePermissions = "permission".equals(getIntent().getStringExtra("permission"));
        setupToolbar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        fullScreenAD();
        AdsHelper.loadAd(this);
        // Called directly, so the progress fragment fills the container as soon as the activity is
        // created.
        onBoostLoadingFinished();
    }

    private void setupToolbar() {
        mBinding.toolbar.setTitle(R.string.memory_boost_title);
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
                Log.i("status",status);
                onBackPressedSupport();
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        Log.i("status",status);
        backCount++;
        // With usagePermissions false, press one shows the back ad and press two reaches super and
        // leaves; with it true, press one already leaves.
        if(backCount>1){
            super.onBackPressedSupport();
        }else {
            if (!usagePermissions) {
                AdsHelper.showBackAds(this, mBinding.flContainer, status, "超级加速中，请稍后");
            } else {
                super.onBackPressedSupport();
            }
        }
    }

    @Override
    public void onUsageAccess() {
        // The listener keeps only the latest response in fullScreenAd.
        fullScreenAD();
        setupBoostLoadingFragment();
        AnalyticsUtils.log2("cjjs_8");
    }

    @Override
    public boolean isNeedLaunchMain(){
        // Launches from the lock-screen boost return false; every other source defers to the base
        // class.
        if("lock_screen_memory_boost".equals(getIntent().getStringExtra("com.syn.universalwifi.from"))){
            return false;
        }else {
            return super.isNeedLaunchMain();
        }
    }

    private void setupBoostLoadingFragment() {
        Log.i("status", "setupBoostLoadingFragment");
        status = "loading";
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Both checks keep the same fragment from being attached twice, for example when
        // onUsageAccess runs again or a fragment with this tag is already in the manager.
        if (!mBoostLoadingFragment.isAdded() && fragmentManager.findFragmentByTag(BoostLoadingFragment.TAG) == null) {
            // commitAllowingStateLoss lets the swap go through after the activity state is saved,
            // dropping it on restore instead of throwing.
            fragmentManager.beginTransaction().replace(R.id.fl_container, mBoostLoadingFragment, BoostLoadingFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }


    @Override
    public void onBoostLoadingFinished() {
        status="loadingFinish";
        Log.i("status", "onBoostLoadingFinished");

        if("phone_info_status_memory_boost".equals(getIntent().getStringExtra("com.syn.universalwifi.from"))) {
            AnalyticsUtils.log2("sbxx_7");
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, BoostProgressFragment.newInstance(getIntent().getStringExtra("com.syn.universalwifi.from"),getIntent().getStringExtra("ref")))
                .commitAllowingStateLoss();
        AnalyticsUtils.log3("WiFiKey_tools_super_speed_run_app");
    }

    @Override
    public void onBoostProgressFinished(String refPageType,String source) {
        status ="progressFinish";
        Log.i("status", "onBoostProgressFinished");

        // Rewrites the intent's "from" extra so the transition fragment below gets the matching
        // result page; any other value leaves the extra unchanged.
        if(!TextUtils.isEmpty(refPageType)){
            if(refPageType.equals("boost_finish_page")){
                getIntent().putExtra("com.syn.universalwifi.from","boost_finish_page");//标记超级加速结果页
            }
        }
        if(!TextUtils.isEmpty(refPageType)){
            if(refPageType.equals("boost_cooler_finish_page")){
                getIntent().putExtra("com.syn.universalwifi.from","boost_cooler_finish_page");//标记超级降温结果页
            }
        }
        // fullScreenAd is still null if no ad response has arrived.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, GeneralTransitionFragment.newInstance3(TAG,getIntent().getStringExtra("com.syn.universalwifi.from"), fullScreenAd,source))
                .commitAllowingStateLoss();
        // Stores the finish time in epoch milliseconds under "ram_run_time".
        GuideSpUtil.getInstance(getApplicationContext()).setLong("ram_run_time", System.currentTimeMillis());//存储内存加速时间
        // Cleared after the transition is committed, so a back press from here passes an empty
        // status.
        status="";
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    private void fullScreenAD() {
        // This activity is passed as both arguments; releaseSpaceLoad is the only callback with an
        // effect, and errors and close events do nothing.
        ReleaseSpaceAdHelp.getInstance().showReleaseAd(this, this, new SpaceAdsListener() {
            @Override
            public void releaseSpaceLoad(SpaceAdsEntity response) {
                fullScreenAd = response;
            }

            @Override
            public void Err(String error) {

            }

            @Override
            public void InterstitialAdsClosed() {

            }

            @Override
            public void onGDTFullScreenCached() {

            }

            @Override
            public void onFullScreenCached() {

            }
        });
    }

    @Override
    protected String getActivityName() {
        return "BoostPage";
    }

    @Override
    protected boolean hasFragment() {
        return true;
    }
}
