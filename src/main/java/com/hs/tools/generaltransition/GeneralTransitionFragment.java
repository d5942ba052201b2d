/*
 * Plays a Lottie transition inside a host activity and picks the two result lines. It also logs
 * analytics events chosen by the caller's source string. When the animation ends, it reports to
 * the host through GeneralTransitionCallback and shows a full-screen ad. Factory methods put the
 * tag, descriptions and source into the fragment arguments, and some also set two static fields:
 * the referrer string and a preloaded ad. onCreate reads the arguments, onActivityCreated fills
 * the text, logs and starts the animation, and the animation-end listener either shows the
 * preloaded ad or requests one from ReleaseSpaceAdHelp.
 */
package com.hs.tools.generaltransition;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.hs.tools.base.BaseFragment;
import com.hs.tools.battery.BatterySaverActivity;
import com.hs.tools.battery.BatterySaverRepository;
import com.hs.tools.boost.BoostActivity;
import com.hs.tools.clean.CleanActivity;
import com.hs.tools.cpucooler.CpuCoolerActivity;
import com.hs.tools.util.GeneralTransitionCallback;
import com.hs.tools.util.Utils;
import com.hs.tools.util.WeakHandler;
import com.jq.ads.adshelp.ReleaseSpaceAdHelp;
import com.jq.ads.entity.SpaceAdsEntity;
import com.jq.ads.listener.outlistener.SpaceAdsListener;
import com.library.common.cache.SPUtils;
import com.sdk.clean.BoostMaster;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.model.BatteryUsage;
import com.sdk.clean.utils.ConvertUtils;
import com.tools.analytics.AnalyticsUtils;

import java.util.List;
import java.util.Random;

import ks.tools.wifi.R;
import ks.tools.wifi.databinding.GeneralTransitionFragmentBinding;

public class GeneralTransitionFragment extends BaseFragment {

    public static final String TAG = GeneralTransitionFragment.class.getSimpleName();
    private static final String ARGS_GENERAL_TRANSITION_TAG = "com.syn.universalwifi.args_general_transition_tag";
    private static final String ARGS_GENERAL_TRANSITION_RESULT = "com.syn.universalwifi.args_general_transition_result";
    public static final String ARGS_DES1 = "args_desc1";
    public static final String ARGS_DES2 = "args_desc2";
    public static final String ARGS_FROM = "com_from";
    /**
     * Set in onCreateView and read by setupDesc and the animation listener, so neither may run
     * before the view exists.
     */
    private GeneralTransitionFragmentBinding mBinding;
    private GeneralTransitionCallback mGeneralTransitionCallback;
    private String mTag;
    private WeakHandler mWeakHandler = new WeakHandler();
    /**
     * These default to "" so setupDesc can tell whether the caller supplied any text; onCreate
     * overwrites them only with non-empty arguments.
     */
    private String mDesc = "";
    private String mDesc2 = "";
    private String from;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so every instance sees the values from the most recent factory call that sets them.
     * newInstance(tag) and newInstance2(desc1, desc2) leave them as they were; fullAds is cleared
     * once shown.
     */
    private static String reffer;
    /**
     * A preloaded ad, shown at animation end instead of requesting a new one.
     */
    private static SpaceAdsEntity fullAds;

    /**
     * Tag only: setupDesc builds the lines from the tag, and since no source is set, none of the
     * source-based events in onActivityCreated are logged.
     */
    public static GeneralTransitionFragment newInstance(final String tag) {
        final Bundle arguments = new Bundle();
        final GeneralTransitionFragment fragment = new GeneralTransitionFragment();
        arguments.putString(ARGS_GENERAL_TRANSITION_TAG, tag);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Also sets the static referrer, which onActivityCreated compares and logs, replacing any
     * value left by an earlier call.
     */
    public static GeneralTransitionFragment newInstance(final String tag, final String result,final String from,final String wipeRef) {
        final Bundle arguments = new Bundle();
        arguments.putString(ARGS_GENERAL_TRANSITION_TAG, tag);
        final GeneralTransitionFragment fragment = new GeneralTransitionFragment();
        arguments.putString(ARGS_GENERAL_TRANSITION_RESULT,result);
        arguments.putString(ARGS_FROM,from);
        fragment.setArguments(arguments);
        reffer = wipeRef;
        return fragment;
    }

    /**
     * Supplies both lines directly, so setupDesc generates nothing unless both are empty.
     */
    public static GeneralTransitionFragment newInstance2(final String desc1, final String desc2) {
        final Bundle arguments = new Bundle();
        arguments.putString(ARGS_DES1, desc1);
        arguments.putString(ARGS_DES2, desc2);
        final GeneralTransitionFragment fragment = new GeneralTransitionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    //from 为了打点上报,
    //objSpaceAds 为了手动展示 辅助母页面展示广告
    public static GeneralTransitionFragment newInstance2(final String desc1, final String desc2, final String from, final SpaceAdsEntity objSpaceAds, final String wipeRef) {
        final Bundle arguments = new Bundle();
        arguments.putString(ARGS_DES1, desc1);
        arguments.putString(ARGS_DES2, desc2);
        arguments.putString(ARGS_FROM, from);
        final GeneralTransitionFragment fragment = new GeneralTransitionFragment();
        fragment.setArguments(arguments);
        reffer = wipeRef;
        // Setting the static ad here makes the next animation end show it instead of requesting
        // one.
        fullAds = objSpaceAds;
        return fragment;
    }

    /**
     * Like the four-argument newInstance, but it also carries a preloaded ad and stores no result
     * argument.
     */
    public static GeneralTransitionFragment newInstance3(final String tag, final String from, final SpaceAdsEntity objSpaceAds, final String wipeRef) {
        final Bundle arguments = new Bundle();
        final GeneralTransitionFragment fragment = new GeneralTransitionFragment();
        arguments.putString(ARGS_GENERAL_TRANSITION_TAG, tag);
        arguments.putString(ARGS_FROM, from);
        fragment.setArguments(arguments);
        reffer = wipeRef;
        fullAds = objSpaceAds;
        return fragment;
    }

    @Override
    protected String getFragmentName() {
        return "GeneralTransitionFragment";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // GeneralTransitionCallback.
        mGeneralTransitionCallback = (GeneralTransitionCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without a factory has no arguments, so mTag, from and the
        // descriptions keep their defaults.
        if (null != getArguments()) {
            mTag = getArguments().getString(ARGS_GENERAL_TRANSITION_TAG);
            String desc1 = getArguments().getString(ARGS_DES1);
            String desc2 = getArguments().getString(ARGS_DES2);
            // An empty or missing description keeps the "" default, which setupDesc takes as a
            // request to generate text.
            if (!TextUtils.isEmpty(desc1)) {
                mDesc = desc1;
            }
            if (!TextUtils.isEmpty(desc2)) {
                mDesc2 = desc2;
            }
            from = getArguments().getString(ARGS_FROM);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = GeneralTransitionFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isAdded()) {
            setupDesc();
            setupToolbarAndStatusbarColor(R.color.colorAccent);
            if ("lock_screen_chat_clean".equals(from)) {
                AnalyticsUtils.log2("sp_11");
            }

            // wipeRef becomes the referrer handed to the host when the animation ends. Later
            // matching checks overwrite earlier ones, and several sources only log an event and
            // leave it "".
            String wipeRef = "";
            if ("lock_screen_notification_cleaner".equals(from)) {
                wipeRef = "tzlql_13";
                AnalyticsUtils.form2Ref(wipeRef, reffer);
            }

            if ("lock_screen_memory_boost".equals(from)) {
                AnalyticsUtils.form2Ref("WiFiKey_tools_super_speed_done_page", reffer);
                AnalyticsUtils.log2("sp_19");
            }

            if ("lock_screen_cpu_cooler".equals(from)) {
                AnalyticsUtils.form2Ref("WiFiKey_tools_cpu_cool_done_page", reffer);
                AnalyticsUtils.log2("sp_27");
            }

            if ("lock_screen_baidu_wechat_clean".equals(from)) {
                AnalyticsUtils.log2("sp_36");
            }

            if ("lock_screen_baidu_notification_cleaner".equals(from)) {
                AnalyticsUtils.log2("sp_40");
            }

            if ("ongoing_notification_cleaner_entrance".equals(from)) {
                AnalyticsUtils.log2("cztzl_7");
            }

            if ("ongoing_speed".equals(from)) {
                AnalyticsUtils.form2Ref("WiFiKey_tools_super_speed_done_page", reffer);
                AnalyticsUtils.log2("cztzl_10");
            }

            if ("ongoing_cool".equals(from)) {
                AnalyticsUtils.form2Ref("WiFiKey_tools_cpu_cool_done_page", reffer);
                AnalyticsUtils.log2("cztzl_13");
            }

            if ("WeChatCleanupActivity".equals(from)) {
                wipeRef = "wxzq_25";
                AnalyticsUtils.form2Ref(wipeRef, reffer);
            }

            if ("rubbish_clean_finish_page".equals(from)) {
            }

            if ("rubbish_clean_clooler_finish_page".equals(from)) {
            }

            if ("phone_info_status_memory_boost".equals(from)) {
                AnalyticsUtils.log2("sbxx_8");
            }

            if ("phone_info_status_junk_files".equals(from)) {
                AnalyticsUtils.log2("sbxx_11");
            }

            if ("similar_photo_result_page".equals(from)) {
                wipeRef = "xstp_6";
                AnalyticsUtils.form2Ref(wipeRef, reffer);
            }

            if ("quick_charge_result_page".equals(from)) {
                wipeRef = "kscd_7";
                AnalyticsUtils.form2Ref(wipeRef, reffer);
            }

            // This branch sets wipeRef but logs through log3, without pairing it with the static
            // referrer.
            if ("battery_saver_result_page".equals(from)) {
                wipeRef = "WiFiKey_tools_power_ing_page";
                AnalyticsUtils.log3("WiFiKey_tools_power_complete");

            }

            if ("cpu_cooler_finish_page".equals(from)) {
                wipeRef = "WiFiKey_tools_cpu_cool_done_page";
                AnalyticsUtils.form2Ref(wipeRef, reffer);
            }

            if ("cpu_cooler_cooler_finish_page".equals(from)) {
                wipeRef = "WiFiKey_tools_cpu_cool_done_page";
                AnalyticsUtils.form2Ref(wipeRef, reffer);
            }

            if ("boost_finish_page".equals(from)) {
                wipeRef = "WiFiKey_tools_super_speed_done_page";
                AnalyticsUtils.form2Ref(wipeRef, reffer);
            }

            if ("boost_cooler_finish_page".equals(from)) {
                wipeRef = "WiFiKey_tools_super_speed_done_page";
                AnalyticsUtils.form2Ref(wipeRef, reffer);
            }

            // These three checks test the static referrer, not from, and run last, so they win.
            // Example: from "boost_finish_page" with reffer "WiFiKey_tools_clean_ing_page" logs
            // twice and ends with wipeRef "WiFiKey_tools_clean_done_page".
            if ("WiFiKey_tools_clean_ing_page".equals(reffer)) {
                wipeRef = "WiFiKey_tools_clean_done_page";
                AnalyticsUtils.form2Ref(wipeRef, reffer);
            }

            if ("WiFiKey_tools_super_speed_ing_page".equals(reffer)) {
                wipeRef = "WiFiKey_tools_super_speed_done_page";
                AnalyticsUtils.form2Ref(wipeRef, reffer);
            }

            if ("WiFiKey_tools_cpu_cool_ing_page".equals(reffer)) {
                wipeRef = "WiFiKey_tools_cpu_cool_done_page";
                AnalyticsUtils.form2Ref(wipeRef, reffer);
            }

            // Called after every check so the listener captures the final wipeRef.
            setupFlipAnimation(wipeRef);
        }
    }

    private void setupFlipAnimation(final String ref) {
        // The listener is added before playAnimation so the end event reaches it.
        mBinding.generalTransitionAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // With a preloaded ad, the host is told first and the ad is shown next. Clearing
                // the static field stops a later instance from showing the same ad again.
                if (fullAds != null) {
                    if (mGeneralTransitionCallback != null) {
                        mGeneralTransitionCallback.onGeneralTransitionFinished(mBinding.ivGeneralTransitionTick1, mDesc, mDesc2, ref);
                    }
                    showSpaceAds(fullAds);
                    fullAds = null;
                } else {
                    // With no preloaded ad, an ad is requested and shown later from
                    // releaseSpaceLoad if one loads. The host callback is called right after the
                    // request is made.
                    fullScreenAD();

                    if (mGeneralTransitionCallback != null) {
                        mGeneralTransitionCallback.onGeneralTransitionFinished(mBinding.ivGeneralTransitionTick1, mDesc, mDesc2, ref);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mBinding.generalTransitionAnim.playAnimation();
    }

    /**
     * Picks the show call by the ad's type string; a type matching none of the four branches shows
     * nothing.
     */
    public void showSpaceAds(SpaceAdsEntity objSpaceAds) {
        String releaseName = objSpaceAds.getAdType();
        if (ReleaseSpaceAdHelp.PLATFROM_CSJ_VD.equals(releaseName)) {
            objSpaceAds.getFullVideoAd().showFullScreenVideoAd(getActivity());
        } else if (ReleaseSpaceAdHelp.PLATFROM_CSJ_IN.equals(releaseName)) {
            TTNativeExpressAd ttNativeExpressAd = objSpaceAds.getTtNativeExpressAd();
            // The listener is set before render(), and the interstitial is shown only from
            // onRenderSuccess, so a failed render shows nothing.
            ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    ttNativeExpressAd.showInteractionExpressAd(getActivity());
                }

                @Override
                public void onAdDismiss() {
                }
            });

            ttNativeExpressAd.render();
        } else if (ReleaseSpaceAdHelp.PLATFROM_GDT.equals(releaseName)) {
            objSpaceAds.getInterstitialAD().showFullScreenAD(getActivity());
        } else if (ReleaseSpaceAdHelp.PLATFROM_GDT_IN.equals(releaseName)) {
            objSpaceAds.getInterstitialAD().show(getActivity());
        }
    }


    private void fullScreenAD() {
        // Only a loaded ad is acted on; errors, close events and cache notices are ignored.
        ReleaseSpaceAdHelp.getInstance().showReleaseAd(getActivity(), getActivity(), new SpaceAdsListener() {
            @Override
            public void releaseSpaceLoad(SpaceAdsEntity objSpaceAds) {
                showSpaceAds(objSpaceAds);
            }

            @Override
            public void InterstitialAdsClosed() {

            }

            @Override
            public void Err(String errorMessage) {

            }

            @Override
            public void onFullScreenCached() {
            }

            @Override
            public void onGDTFullScreenCached() {
            }
        });
    }

    private void setupDesc() {
        // Text is generated only when the caller gave neither line. A tag matching no branch
        // leaves both "", so both views show nothing.
        if (TextUtils.isEmpty(mDesc) && TextUtils.isEmpty(mDesc2)) {
            if (BoostActivity.TAG.equals(mTag)) {
                BoostMaster.getInstance().getSelectedSize();
                // nextInt(21) returns 0 to 20, so the percent is 20 to 40; for example, a draw of
                // 7 shows 27. The figure is random.
                int percent = new Random().nextInt(21) + 20;
                mDesc = percent + "%内存已释放";
                mDesc2 = "手机快如一道闪电！";
            } else if (CleanActivity.TAG.equals(mTag)) {
                long selectedSize = CleanMaster.getInstance().getSelectedSize();
                // A zero selected size shows the completion text without a size. Otherwise the
                // byte count is formatted with a unit, for example 1536 bytes as a KB value.
                if (selectedSize == 0) {
                    mDesc = Utils.getApp().getResources().getString(R.string.junk_files_junk_clean_complete);
                } else {
                    mDesc = Utils.getApp().getResources().getString(R.string.junk_files_junk_cleaned2, ConvertUtils
                            .byte2MemorySizeWithUnit(selectedSize));
                }
                mDesc2 = "手机干净如新！";
            } else if (BatterySaverActivity.TAG.equals(mTag)) {
                // Only mDesc is set in the battery case, so the second line stays "".
                List<BatteryUsage> data = BatterySaverRepository.getInstance().getRandomApps();

                if (data.size() == 0) {
                    mDesc = Utils.getApp().getString(R.string.general_result_battery_no_apps_drained_tips);
                } else {
                    mDesc = Utils.getApp().getString(R.string.general_result_battery_tips);
                }
            } else if (CpuCoolerActivity.TAG.equals(mTag)) {
                // A stored flag chooses between the optimized text and the already-good text.
                final boolean isFromCoolDown = SPUtils.getInstance().getBoolean("key_is_from_cool_down");
                if (isFromCoolDown) {
                    mDesc = Utils.getApp().getString(R.string.general_result_cpu_cooler_optimized_tips);
                } else {
                    mDesc = Utils.getApp().getString(R.string.general_result_cpu_cooler_good_tips);
                }
                mDesc2 = "让手机休息60秒，效果达到最佳";
            }

        }
        mBinding.tvDesc.setText(mDesc);
        mBinding.tvDesc2.setText(mDesc2);
    }

    /**
     * Reports completion with the static referrer rather than the ref computed in
     * onActivityCreated.
     */
    Runnable reportFinishedRunnable = new Runnable() {
        @Override
        public void run() {
            if (mGeneralTransitionCallback != null) {
                mGeneralTransitionCallback.onGeneralTransitionFinished(mBinding.ivGeneralTransitionTick1, mDesc, mDesc2, reffer);
            }
        }
    };
}
