/*
 * Shows a result screen whose content fragment is picked from intent extras, and surrounds it with
 * ads. onCreate reads the extras, fills in defaults, asks ConfigApiUtil for the fragment and
 * places it in the frame, then asks for a full-screen ad unless description1 is the
 * connection-failure text. When the caller is the network-acceleration screen, a deep-speed button
 * opens a watch-video dialog while getRewardAd preloads a reward video. The isReward flag is set
 * by the reward callback and read when the video closes; it decides whether to open the
 * acceleration screen in VIP trial mode. Back presses are counted, so the first shows a back ad
 * and the second leaves.
 */
package com.hs.tools.generalresult;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.hs.tools.AD.AdsHelper;
import com.hs.tools.activity.NetAccelerationActivity;
import com.hs.tools.base.BaseFragment;
import com.hs.tools.base.BaseWebViewActivity;
import com.hs.tools.util.AppConfigUtil;
import com.hs.tools.util.ConfigApiUtil;
import com.hs.tools.view.WatchVideoDialog;
import com.jq.ads.adshelp.ReleaseSpaceAdHelp;
import com.jq.ads.adshelp.ShowGameRewardHelp;
import com.jq.ads.entity.SpaceAdsEntity;
import com.jq.ads.listener.outlistener.RewardVideoListener;
import com.jq.ads.listener.outlistener.SpaceAdsListener;
import com.library.common.app.NetworkUtils;
import com.tools.analytics.AnalyticsUtils;
import com.tools.universalwifi.toastlib.ToastLib;

import ks.tools.wifi.R;

/**
 * result页的通用的activity，
 */
public class GeneralResultActivity extends AppCompatActivity  {
    static String TAG = "STTInterstitialFullScreenActivity";

    /**
     * Intent extra keys read in onCreate and setupToolbar; the EXTRA_FROM value picks the fragment
     * and decides whether the deep-speed button is wired.
     */
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_DESCRIPTION1 = "extra_description1";
    public static final String EXTRA_DESCRIPTION2 = "extra_description2";
    public static final String EXTRA_BACK_TEXT = "back_text";
    /**
     * Assigned once in onCreate from ConfigApiUtil and put into the frame; protected so subclasses
     * can reach it.
     */
    protected BaseFragment mResultFragment;
    private ImageView iv_happy;

    /**
     * Container of the result fragment; it is also handed to AdsHelper.showBackAds on the first
     * back press.
     */
    private FrameLayout frameLayout;
    /**
     * Counts back presses: the first (0 to 1) shows a back ad, and the second (1 to 2) really goes
     * back.
     */
    private int backCount = 0;
    /**
     * Set only by a preload (loadType 0) in getRewardAd, and null until that load returns; the
     * dialog reads it to decide between showing now and loading on demand.
     */
    TTRewardVideoAd rewardVideoAd;//广告

    /**
     * Shared by both listener copies; onRewardVerify sets it, and it is cleared only after moving
     * to the acceleration screen.
     */
    boolean isReward = false;//判断是否看完视频，跳转到vip体验界面。
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setStatusBarColor exists from API 21, and it only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#04A0FF"));
        }
        setContentView(R.layout.activity_general_result);
        frameLayout = findViewById(R.id.activity_general_result_frame);
        String from = getIntent().getStringExtra(EXTRA_FROM);

        // Calling equalsIgnoreCase on the literal is null-safe, so a missing EXTRA_FROM just skips
        // the button setup; the "unknown" default is applied only later.
        if ("NetAccelerationActivity".equalsIgnoreCase(from)){
            TextView deep_speed = findViewById(R.id.general_result_deep_speed);
            // INVISIBLE hides the button while keeping its layout space when the user is already
            // in the ad VIP state.
            deep_speed.setVisibility(AppConfigUtil.isInAdVipState()?View.INVISIBLE:View.VISIBLE);
            deep_speed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_network_speed_deep");
                    // Without a network the user gets a toast, and neither the dialog nor an ad
                    // load starts.
                    if(!NetworkUtils.isConnected()){
                        ToastLib.showShortBottomToast(GeneralResultActivity.this, "无网络连接，请稍候再试~");
                        return;
                    }
                    // On confirm, a finished preload gets its listener and is shown at once;
                    // otherwise a load with loadType 1 is requested, which shows the ad as soon as
                    // it arrives.
                    WatchVideoDialog watchVideoDialog = new WatchVideoDialog(GeneralResultActivity.this, new WatchVideoDialog.ClickListener() {
                        @Override
                        public void onClick() {
                            if (rewardVideoAd != null) {
                                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                                    @Override
                                    public void onAdShow() {

                                    }

                                    @Override
                                    public void onAdVideoBarClick() {

                                    }

                                    @Override
                                    public void onAdClose() {
                                        // Only a verified reward leads on; closing early leaves
                                        // this screen in place with a toast.
                                        if (isReward) {
                                            Intent intent = new Intent(GeneralResultActivity.this, NetAccelerationActivity.class);
                                            // These extras put NetAccelerationActivity into VIP
                                            // trial mode, and finish removes this result screen so
                                            // back does not return to it.
                                            intent.putExtra("run_vip",true);
                                            intent.putExtra("experience_vip",true);
                                            startActivity(intent);
                                            isReward = false;
                                            finish();

                                        } else {
                                            ToastLib.showShortBottomToast(GeneralResultActivity.this, "看完视频才能体验VIP深度加速哦~");
                                        }

                                    }

                                    @Override
                                    public void onVideoComplete() {

                                    }

                                    @Override
                                    public void onVideoError() {

                                    }

                                    @Override
                                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                                        // The flag is set on any verify callback, whatever the
                                        // rewardVerify argument says.
                                        isReward = true;
                                    }

                                    @Override
                                    public void onSkippedVideo() {

                                    }
                                });
                                rewardVideoAd.showRewardVideoAd(GeneralResultActivity.this);
                            } else {
                                // Reached when the preload has not returned or has failed, since
                                // load errors leave rewardVideoAd null.
                                getRewardAd(1,"145-F002");
                            }

                        }
                    });
                    watchVideoDialog.show();
                    // The preload starts right after the dialog opens and runs while the user
                    // decides; each tap starts another one, and each result overwrites
                    // rewardVideoAd.
                    getRewardAd(0,"145-F002");
                }
            });
        }


        AdsHelper.loadAd(this);


        setupToolbar();
        String description1 = getIntent().getStringExtra(EXTRA_DESCRIPTION1);
        String description2 = getIntent().getStringExtra(EXTRA_DESCRIPTION2);
        // Defaults are applied after the deep-speed check, so that check sees the raw extra;
        // description1 falls back to the cleanup-done text and description2 to empty.
        if (from == null) {
            from = "unknown";
        }
        if (description1 == null) {
            description1 = "清理完成";
        }
        if (description2 == null) {
            description2 = "";
        }
        // Extra optional strings go to the factory as is (null if absent), and the two int extras
        // default to -1 when missing.
        mResultFragment = ConfigApiUtil.getGeneralResultFragment(from, description1, description2,
                getIntent().getStringExtra("text1_special"),getIntent().getStringExtra("com.syn.universalwifi.from"),getIntent().getStringExtra("ref")
        ,getIntent().getIntExtra("leftIconRes",-1),getIntent().getIntExtra("headColor",-1));

        // commitAllowingStateLoss avoids an exception if state was already saved, but the
        // transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_general_result_frame, mResultFragment).commitAllowingStateLoss();

        // The full-screen ad is skipped only when description1 is exactly the connection-failure
        // text.
        if (!"连接失败".equalsIgnoreCase(description1)) {
            fullScreenAD();
        }

        iv_happy = findViewById(R.id.iv_happy);
        // The image opens the web activity with type, url and ref extras and then logs an
        // analytics event.
        iv_happy.setOnClickListener(v -> {
            Intent intent = new Intent(this, BaseWebViewActivity.class);
            intent.putExtra("type","开心一刻");
            intent.putExtra("url","https://h5.example/show_h5/kxyk/#/");
            intent.putExtra("ref","WiFiKey_tools_result_page");
            startActivity(intent);
            AnalyticsUtils.log2("WiFiKey_result_happy_moment");
        });
    }

    /**
     * With loadType 1 the loaded ad gets the reward listener and is shown at once; with any other
     * value it is only stored in rewardVideoAd for the dialog. onError and onRewardVideoCached are
     * empty, so a failed load changes nothing.
     */
    final void getRewardAd(int loadType,String gsid){

        ShowGameRewardHelp.getInstance().showGameRewardVideoAd(this, new RewardVideoListener() {
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Load-on-demand path, used when the dialog was confirmed before any preload
                // arrived.
                if (loadType==1){
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdVideoBarClick() {

                        }

                        @Override
                        public void onAdClose() {
                            if (isReward) {
                                Intent intent = new Intent(GeneralResultActivity.this, NetAccelerationActivity.class);
                                intent.putExtra("run_vip",true);
                                intent.putExtra("experience_vip",true);
                                startActivity(intent);
                                isReward = false;
                                finish();

                            } else {
                                ToastLib.showShortBottomToast(GeneralResultActivity.this, "看完视频才能体验VIP深度加速哦~");
                            }

                        }

                        @Override
                        public void onVideoComplete() {

                        }

                        @Override
                        public void onVideoError() {

                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            isReward = true;
                        }

                        @Override
                        public void onSkippedVideo() {

                        }
                    });
                    ad.showRewardVideoAd(GeneralResultActivity.this);
                }else {
                    // Preload path: the ad is kept unshown until the dialog's confirm handler
                    // attaches a listener and shows it.
                    rewardVideoAd = ad;
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onRewardVideoCached() {

            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        // The toolbar title comes from EXTRA_BACK_TEXT, with a fixed back label when that extra is
        // absent.
        String backText = getIntent().getStringExtra(EXTRA_BACK_TEXT);
        if (backText != null) {
            toolbar.setTitle(backText);
        } else {
            toolbar.setTitle("返回");
        }

        setSupportActionBar(toolbar);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Setting elevation to 0 removes the toolbar shadow; elevation exists only from API
            // 21.
            toolbar.setElevation(0);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Navigation clicks go through onBackPressed instead of finishing, so the arrow shares the
        // back-ad count.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralResultActivity.this.onBackPressed();
            }
        });

    }

    private void fullScreenAD() {
        // Only releaseSpaceLoad acts, passing the loaded entity to showSpaceAds; close, error and
        // cache callbacks do nothing.
        ReleaseSpaceAdHelp.getInstance().showReleaseAd(this, this,
                new SpaceAdsListener() {
                    @Override
                    public void InterstitialAdsClosed() {
                    }

                    @Override
                    public void releaseSpaceLoad(SpaceAdsEntity spaceAdsEntity) {
                        showSpaceAds(spaceAdsEntity, GeneralResultActivity.this);
                    }

                    @Override
                    public void Err(String message) {
                    }

                    @Override
                    public void onGDTFullScreenCached() {
                    }

                    @Override
                    public void onFullScreenCached() {
                    }
                });
    }

    /**
     * 全屏广告展示回调
     *
     * @param spaceAdsEntity
     * @param activity
     */
    public void showSpaceAds(SpaceAdsEntity spaceAdsEntity, final Activity activity) {
        // The call dispatches on the ad-type string, and a type matching none of the four
        // constants shows nothing.
        String adtype = spaceAdsEntity.getAdType();
        if (ReleaseSpaceAdHelp.PLATFROM_CSJ_VD.equals(adtype)) {
            spaceAdsEntity.getFullVideoAd().showFullScreenVideoAd(activity);
        } else if (ReleaseSpaceAdHelp.PLATFROM_CSJ_IN.equals(adtype)) {
            // This express interstitial must render first; it is shown from onRenderSuccess, and a
            // render failure drops it silently.
            final TTNativeExpressAd ad = spaceAdsEntity.getTtNativeExpressAd();
            ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onAdDismiss() {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    ad.showInteractionExpressAd(activity);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                }
            });
            // render is called after the listener is attached, so onRenderSuccess cannot be
            // missed.
            ad.render();
        } else if (ReleaseSpaceAdHelp.PLATFROM_GDT.equals(adtype)) {
            // PLATFROM_GDT and PLATFROM_GDT_IN share getInterstitialAD but use different show
            // calls: full screen versus a normal interstitial.
            spaceAdsEntity.getInterstitialAD().showFullScreenAD(activity);
        } else if (ReleaseSpaceAdHelp.PLATFROM_GDT_IN.equals(adtype)) {
            spaceAdsEntity.getInterstitialAD().show(activity);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home item finishes directly, bypassing the back-ad count; super is still called
        // afterwards.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // backCount is never reset, so after the first press that shows the ad, every later press
        // leaves the screen.
        backCount++;
        if (backCount > 1) {
            super.onBackPressed();
        } else {
            AdsHelper.showBackAds(this, frameLayout);
        }
    }
}
