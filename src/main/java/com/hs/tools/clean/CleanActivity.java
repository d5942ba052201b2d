/*
 * Hosts a junk-cleaning flow in one container, which steps through a scanning stage, a
 * cleaning-progress stage and a transition stage. The fragments report back through the
 * CleanCallback methods, and whichFragment records the current stage so back presses act on it.
 * Startup goes through the storage-permission dispatcher, which calls setupFragment once write
 * access is granted. setupFragment requests two ads and picks the first stage from a timeout check
 * and the cached rubbish list. Back handling uses backCount and the static backAdEntity: a first
 * press may show the preloaded leave ad, and a later one finishes.
 */
package com.hs.tools.clean;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hs.tools.AD.AdsHelper;
import com.hs.tools.base.BaseTransitionActivity;
import com.hs.tools.clean.progress.CleanProgressFragment;
import com.hs.tools.clean.scanning.CleanScanningFragment;
import com.hs.tools.dialog.CleanBackDialog;
import com.hs.tools.event.CleanBackEvent;
import com.hs.tools.generaltransition.GeneralTransitionFragment;
import com.hs.tools.util.CleaningRuleConfig;
import com.hs.tools.util.ConfigApiUtil;
import com.hs.tools.util.NotificationUtils;
import com.hs.tools.util.RxBus;
import com.hs.tools.util.ToastUitl;
import com.jq.ads.adshelp.ReleaseSpaceAdHelp;
import com.jq.ads.entity.SpaceAdsEntity;
import com.jq.ads.listener.outlistener.SpaceAdsListener;
import com.library.common.LogUtils;
import com.library.common.app.NetworkUtils;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.model.RubbishCategory;
import com.tools.analytics.AnalyticsUtils;
import com.tools.lock.utils.GuideSpUtil;

import es.dmoral.toasty.Toasty;

import java.util.List;

import ks.tools.wifi.R;
import ks.tools.wifi.databinding.CleanActivityBinding;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.PermissionRequest;

public class CleanActivity extends BaseTransitionActivity implements CleanCallback {

    public static final String TAG = CleanActivity.class.getSimpleName();
    private CleanScanningFragment mCleanScanningFragment;
    private CleanActivityBinding mBinding;
    /**
     * Read by onBackPressedSupport; set to "CleanScan", "CleanProgress" or "CleanTransition" as
     * each stage fragment is committed.
     */
    private String whichFragment = "CleanScan";
    /**
     * Static, so it is shared by every instance; onBackPressedSupport shows it whenever it is
     * non-null.
     */
    private static SpaceAdsEntity backAdEntity;
    /**
     * Public static and not written here. When it is empty, back on the scanning stage acts as
     * leaving; when it is non-empty, a dialog quoting it is shown instead.
     */
    public static String cleanNum="";
    private SpaceAdsEntity fullScreenAd;
    /**
     * Counts leave-type back presses. Any press that takes it above 1 finishes directly, and
     * progress-stage presses are not counted.
     */
    private int backCount=0;
    /**
     * Static; set by the three-argument start and overwritten in setupTransitionFragment before it
     * is passed on.
     */
    private static String refer;

    /**
     * No "ref" extra is added, so setupToolbar reports a null ref, and the static refer keeps its
     * earlier value.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CleanActivity.class);
        intent.putExtra("com.syn.universalwifi.from", "main_drawer_junk_files");
        context.startActivity(intent);
    }

    /**
     * Records the caller's class name as "source" only when the context is an Activity, and copies
     * refer into the static field before starting.
     */
    public static void start(Context context, String from,String refer) {
        Intent intent = new Intent(context, CleanActivity.class);
        intent.putExtra("com.syn.universalwifi.from", from);
        intent.putExtra("ref", refer);
        if(context instanceof Activity){
            intent.putExtra("source",context.getClass().getName());
        }
        CleanActivity.refer=refer;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.clean_activity);
        setupToolbar();

        CleanActivityPermissionsDispatcher.setupFragmentWithPermissionCheck(this);
    }

    private void setupToolbar() {
        mBinding.toolbar.setTitle(R.string.junk_files_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBinding.toolbar.setElevation(0F);
        }
        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        if("home_one_key_clean".equals(getIntent().getStringExtra("com.syn.universalwifi.from"))){

        }
        if("ongoing_garbage".equals(getIntent().getStringExtra("com.syn.universalwifi.from"))){

        }

        AnalyticsUtils.form2Ref("WiFiKey_tools_clean_select_page",getIntent().getStringExtra("ref"));
        // The up arrow runs the same stage-dependent back logic as the system back key.
        mBinding.toolbar.setNavigationOnClickListener(v -> onBackPressedSupport());

    }

    /**
     * Preloads an interstitial for leaving the page. With no network or the back-ad switch off,
     * backAdEntity keeps whatever it already held. Once the ad is in use, an error or closing it
     * finishes the activity.
     */
    public void showBackAds() {

        if (!NetworkUtils.isConnected()) {
            return;
        }
        if (!AdsHelper.getFunctionBackAdSwitch(CleanActivity.this)) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            return;
        }

        ReleaseSpaceAdHelp.getInstance().showReleaseAd(CleanActivity.this, this, new SpaceAdsListener() {
            @Override
            public void releaseSpaceLoad(SpaceAdsEntity spaceAdsEntity) {
                backAdEntity = spaceAdsEntity;
            }

            @Override
            public void Err(String detailedMessage) {
                finish();
            }

            @Override
            public void InterstitialAdsClosed() {
                finish();
            }

            @Override
            public void onFullScreenCached() {

            }

            @Override
            public void onGDTFullScreenCached() {

            }
        });


    }

    /**
     * The scanning stage is shown when needScan is true or the cached rubbish list is non-empty.
     * Only no timeout together with a null or empty cache goes straight to the transition stage.
     */
    void setupFragment(){
        // Requested before any stage is chosen so fullScreenAd can be set before
        // setupTransitionFragment passes it on. The load is asynchronous, so it may still be null
        // there.
        fullScreenAD();
        showBackAds();

        // needScan comes from ConfigApiUtil.isTimeOut on the "home_clean_btn_time" key with the
        // integer parameter "home_clean_interval".
        boolean needScan = ConfigApiUtil.isTimeOut(this,"home_clean_btn_time",ConfigApiUtil.getIntParameter("home_clean_interval"));
        if (needScan) {
            LogUtils.d("setupFragment needScan: true, start scan");
            setupCleanScanningFragment();
        } else {
            List<RubbishCategory> list = CleanMaster.getInstance().getRubbishCategorylist();
            if (list != null && !list.isEmpty()) {
                LogUtils.d("setupFragment needScan: false, show cache list");
                setupCleanScanningFragment();
            } else {
                LogUtils.d("setupFragment needScan: false, no cache");
                // A non-empty origin other than "phone_info_status_junk_files" becomes
                // "rubbish_clean_clooler_finish_page", which is the value the transition stage
                // receives. An empty origin, a missing one or the phone-info one passes through
                // unchanged.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("com.syn.universalwifi.from"))
                        && !"phone_info_status_junk_files".equals(getIntent().getStringExtra("com.syn.universalwifi.from"))) {
                    getIntent().putExtra("com.syn.universalwifi.from", "rubbish_clean_clooler_finish_page");
                }
                // Nothing was cleaned on this path, so the transition stage starts with a selected
                // size of 0.
                CleanMaster.getInstance().setSelectedSize(0L);
                setupTransitionFragment();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CleanActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The dialog can't be dismissed: allow re-requests the permission through the dispatcher, and
     * deny leads to showDeniedForSdcard.
     */
    @SuppressWarnings("unused")
    void showRationaleForSdcard(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.permission_rationale_button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.permission_rationale_button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(R.string.permission_rationale_storage)
                .show();
    }

    /**
     * Both denial handlers finish the activity, because setupFragment is never reached without the
     * permission.
     */
    @SuppressWarnings("unused")
    void showDeniedForSdcard() {
        Toasty.warning(this, R.string.permission_storage_denied).show();
        finish();
    }

    @SuppressWarnings("unused")
    void showNeverAskForSdcard() {
        Toasty.error(this, R.string.permission_storage_never_ask_again).show();
        finish();
    }

    /**
     * Only the scanning stage with a non-empty cleanNum and the progress stage keep the activity
     * open without touching backCount.
     */
    @Override
    public void onBackPressedSupport() {
        if (whichFragment.equals("CleanScan")) {
            // Example: with cleanNum empty and backAdEntity loaded, the first press raises
            // backCount to 1 and shows the ad. A second press raises it to 2 and finishes.
            if(TextUtils.isEmpty(cleanNum)){
                backCount++;
                if(backCount>1){
                    finish();
                    return;
                }

                if(backAdEntity!=null){
                    AdsHelper.showSpaceAds(this, backAdEntity);
                }else {
                    finish();
                }
            }else {
                // The prompt embeds cleanNum and asks whether to keep cleaning; the left button
                // finishes and the right one resumes the one-key clean.
                CleanBackDialog dialog = new CleanBackDialog(CleanActivity.this,cleanNum+"垃圾未清理，垃圾过多会造成手机卡顿，是否继续清理？");

                dialog.setOnCleanBackDialogListener(new CleanBackDialog.OnCleanBackDialogListener() {
                    @Override
                    public void onLeftClick() {
                        AnalyticsUtils.log2("ljql_5");
                        dialog.dismiss();
                        CleanActivity.this.finish();
                    }

                    @Override
                    public void onRightClick() {
                        AnalyticsUtils.log2("ljql_6");
                        AnalyticsUtils.log3("WiFiKey_tools_clean_continue_dialog_ok");

                        // The container's fragment is looked up at click time, and clickOneKey
                        // runs only if that fragment is still the scanning one. The dialog is
                        // dismissed either way.
                        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fl_container);
                        if (f instanceof CleanScanningFragment) {
                            mCleanScanningFragment = (CleanScanningFragment) f;
                            mCleanScanningFragment.clickOneKey();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
                AnalyticsUtils.log2("ljql_3");
                AnalyticsUtils.log3("WiFiKey_tools_clean_continue_dialog");
            }


        } else if (whichFragment.equals("CleanTransition")) {
            // Posted on every back press in this stage, before backCount is checked, including the
            // press that finishes.
            EventBus.getDefault().post(new CleanBackEvent());
            backCount++;
            if(backCount>1){
                finish();
                return;
            }

            if(backAdEntity!=null){
                if(mBinding.flContainer!=null){
                    AdsHelper.showSpaceAds(this, backAdEntity);
                }else {
                    finish();
                }

            }else {
                finish();
            }
        }else if (whichFragment.equals("CleanProgress")) {
            // Back is swallowed while cleaning runs: only a toast is shown and backCount stays
            // unchanged.
            ToastUitl.showShort("正在努力清理垃圾中");
        } else {
            backCount++;
            if(backCount>1){
                finish();
                return;
            }
            if (backAdEntity != null) {
                AdsHelper.showSpaceAds(this, backAdEntity);
            } else {
                finish();
            }
        }
    }

    /**
     * Rewrites a non-empty origin other than the phone-info one to "rubbish_clean_finish_page" for
     * the later transition stage.
     */
    private void setupCleanScanningFragment() {
        whichFragment = "CleanScan";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("com.syn.universalwifi.from"))
                && !"phone_info_status_junk_files".equals(getIntent().getStringExtra("com.syn.universalwifi.from"))) {
            getIntent().putExtra("com.syn.universalwifi.from", "rubbish_clean_finish_page");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment f = fragmentManager.findFragmentById(R.id.fl_container);
        // Reuses a scanning fragment already in the container, such as one restored after
        // recreation. mCleanScanningFragment is never cleared once set, so later calls commit
        // nothing new.
        if (f instanceof CleanScanningFragment) {
            mCleanScanningFragment = (CleanScanningFragment) f;
        }
        if (mCleanScanningFragment == null) {
            // commitAllowingStateLoss avoids an exception if state was already saved, but then the
            // change can be lost on restore.
            fragmentManager.beginTransaction().replace(R.id.fl_container, CleanScanningFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    private void setupCleanProgressFragment() {
        if ("phone_info_status_junk_files".equals(getIntent().getStringExtra("com.syn.universalwifi.from"))) {
            AnalyticsUtils.log2("sbxx_10");
        }
        whichFragment = "CleanProgress";
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, CleanProgressFragment.newInstance("WiFiKey_tools_clean_select_page"))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCleanScanningFinished() {
        RxBus.getInstance().send(new RxBus.CleanAppCacheEvent());
        setupCleanProgressFragment();
    }

    @Override
    public void onCleanProgressFinished() {
        // Shows the transition stage, saves a "GarbageCleaning" time stamp and posts notification
        // 101, which replaces any earlier one with that id. A failure while building or posting it
        // is only printed.
        setupTransitionFragment();
        CleaningRuleConfig.putTimeStamp("GarbageCleaning");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            notificationManager.notify(101, NotificationUtils.getInstance().createNotification2());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTransitionFragment() {

        whichFragment = "CleanTransition";
        FragmentManager fragmentManager = getSupportFragmentManager();
        // This fixed page name, not the value given to start, is what reaches the transition
        // fragment.
        refer = "WiFiKey_tools_clean_ing_page";
        // fullScreenAd is whatever fullScreenAD has loaded by now and may be null. The origin
        // passed is the extra, possibly rewritten.
        fragmentManager.beginTransaction().replace(R.id.fl_container, GeneralTransitionFragment.newInstance3(TAG, getIntent().getStringExtra("com.syn.universalwifi.from"), fullScreenAd,refer)).commitAllowingStateLoss();
        GuideSpUtil.getInstance(getApplicationContext())
                .setLong("clean_run_time", System.currentTimeMillis());
        AnalyticsUtils.log3("WiFiKey_tools_clean_complete");
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected String getActivityName() {
        return "CleanPage";
    }

    @Override
    protected boolean hasFragment() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the transition-stage ad into fullScreenAd. All other callbacks are empty, so an error
     * leaves the field unchanged and the activity running.
     */
    private void fullScreenAD() {
        ReleaseSpaceAdHelp.getInstance().showReleaseAd(CleanActivity.this, this, new SpaceAdsListener() {
            @Override
            public void releaseSpaceLoad(SpaceAdsEntity spaceAdsEntity) {
                fullScreenAd = spaceAdsEntity;
            }

            @Override
            public void Err(String detailedMessage) {

            }

            @Override
            public void InterstitialAdsClosed() {

            }

            @Override
            public void onFullScreenCached() {

            }

            @Override
            public void onGDTFullScreenCached() {

            }
        });
    }
}
