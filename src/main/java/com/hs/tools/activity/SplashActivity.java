/*
 * Decides where the app goes after launch, and on the way it may refresh a remote control config
 * that it spreads into shared settings. onCreate requests the config only once its interval has
 * run out, lays out the splash screen and starts a 100 ms timer that calls adRequest. adRequest
 * either routes at once or shows a splash ad; the ad's callbacks then route through
 * dispatcherBehavior, or through next after an ad click. dispatcherBehavior reads the launch
 * intent, turns a source string into a numeric type, opens the matching feature page and finishes.
 * The lifecycle flags mForceGoMain and canJump decide whether routing waits for the ad or happens
 * on the next resume.
 */
package com.hs.tools.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hs.tools.App;
import com.hs.tools.base.BaseActivity;
import com.hs.tools.battery.BatterySaverActivity;
import com.hs.tools.bean.ControlConfigBean;
import com.hs.tools.boost.BoostActivity;
import com.hs.tools.clean.CleanActivity;
import com.hs.tools.cpucooler.CpuCoolerActivity;
import com.hs.tools.main.MainActivity;
import com.hs.tools.networkmonitor.NetworkMonitorActivity;
import com.hs.tools.presenter.contract.GetConfigInterface;
import com.hs.tools.presenter.impl.RequestConfigPresenter;
import com.jq.ads.adshelp.ShowSplashHelp;
import com.jq.ads.listener.outlistener.SplashAdsListener;
import com.library.common.LogUtils;
import com.library.common.TrackingUtils;
import com.library.common.cache.SPUtils;
import com.tools.analytics.AnalyticsUtils;
import com.tools.lock.activity.WebViewActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ks.tools.wifi.R;
import ks.tools.wifi.databinding.SplashActivityBinding;

/**
 * Besides a BaseActivity, it is the config callback target handed to RequestConfigPresenter in
 * onCreate.
 */
public class SplashActivity extends BaseActivity implements GetConfigInterface {
    public static final String TAG = "SplashActivity";
    private static final int INTERVAL_TIME = 1000 * 3;

    private SplashActivityBinding mBinding;

    /**
     * Set by onPause and onStop and never cleared, so once the splash has been left, every later
     * onResume routes at once.
     */
    private boolean mForceGoMain;

    public static String FROM = "from";
    /**
     * Armed by the end of each onResume and by the first call to next, and cleared in onPause;
     * next dispatches only while it is already true.
     */
    public boolean canJump = false;

    String Ad_Type = "";

    boolean canJumpImmediately;
    private boolean isClick = false;
    /**
     * Filled from the FROM extra inside dispatcherBehavior, once a non-empty source has been
     * found.
     */
    private String from;

    /**
     * With a null tag, dispatcherBehavior finds no source unless the intent carries a data URI,
     * and then falls back to checkAndGoToNextPage.
     */
    public static void start(Context context) {
        start(context, null);
    }

    /**
     * The OnlyFinish extra makes dispatcherBehavior finish without opening any page, after the
     * usual timer and ad flow.
     */
    public static void startWithOnlyFinish(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("OnlyFinish", true);
        activity.startActivity(intent);
    }


    /**
     * The tag is the source key that dispatcherBehavior maps to a feature page, for example
     * "shortcutJunk" to CleanActivity.
     */
    public static void start(Context context, String tag) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("com.syn.universalwifi.from", tag);
        context.startActivity(intent);
    }

    public static void start(Context context, String tag, String ref) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("com.syn.universalwifi.from", tag);
        intent.putExtra("ref", ref);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a launch with ACTION_MAIN, matched case-insensitively, is counted as an app start.
        if (Intent.ACTION_MAIN.equalsIgnoreCase(getIntent().getAction())) {
            // 统计启动软件
            AnalyticsUtils.log3("WiFiKey_tools_main");
        }
        // The timestamp is written before the request is made, so a request that never answers
        // still waits a full interval before the next try.
        if (getIfNeedConfig()) {
            putRequestConfigTimeStamp();
            new RequestConfigPresenter(this).requestControlConfig();
        }
        AnalyticsUtils.log2("qdy_1");
        AnalyticsUtils.log2("kp_1");
        // Hides the status and navigation bars before the layout is set, so the splash fills the
        // whole screen.
        ImmersionBar.with(this)
                .transparentBar()
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
        mBinding = DataBindingUtil.setContentView(this, R.layout.splash_activity);
        recordFirstInstall();


        // The skip view is only hidden here; showSplash later passes it to the splash ad helper.
        mBinding.clNormal.setVisibility(View.VISIBLE);
        mBinding.skipView.setVisibility(View.INVISIBLE);

        // Schedules routing but does not block; the layout sizing below runs before the timer can
        // fire.
        prepareLaunchMain();


        // Splits the screen height between the ad area and the bottom strip, 83% and 17%; on a
        // 2000 px screen that gives 1660 and 340 px, and the int cast drops any fraction.
        ViewGroup.LayoutParams toplayout_LayoutParams = mBinding.toplayout.getLayoutParams();
        //动态获取屏幕的高度值
        toplayout_LayoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.83F);
        //修改后设置
        mBinding.toplayout.setLayoutParams(toplayout_LayoutParams);
        ViewGroup.LayoutParams bottomlayout_LayoutParams = mBinding.bottomlayout.getLayoutParams();
        //动态获取屏幕的高度值
        bottomlayout_LayoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.17F);
        //修改后设置
        mBinding.bottomlayout.setLayoutParams(bottomlayout_LayoutParams);
        AnalyticsUtils.log2("WiFiKey_launch_page");
        // The tracking event is sent only outside the market channel, the same channel test that
        // adRequest uses.
        if (!App.get().isMarketChannel()) TrackingUtils.getInstance().setEvent("event_4");
    }

    /**
     * Runs once per install: the flag defaults to true while the key is absent, so only the first
     * run writes false and the current time in ms; later runs change nothing.
     */
    private void recordFirstInstall() {
        boolean is_first = SPUtils.getInstance().getBoolean("first_open_app_new", true);

        if (is_first) {
            SPUtils.getInstance().put("first_open_app_new", false);
            SPUtils.getInstance().put("new_hand_sp_time", System.currentTimeMillis());

        }
    }

    /**
     * Saves the config's interval for getIfNeedConfig, then walks every entry and copies its
     * switch, maxnum and interval into SPUtils keys chosen by the entry's name. The conf list must
     * be non-null; an empty list stores only the interval. Names that match nothing are skipped.
     */
    @Override
    public void onConfigGet(ControlConfigBean controlConfigBean) {
        Log.e("1111", controlConfigBean.toString());
        ControlConfigBean.ConfBean temp;
        // Stored as minutes: getIfNeedConfig multiplies it by 60 000 ms.
        putRequestConfigTimeInterval(controlConfigBean.getInterval());
        List<ControlConfigBean.ConfBean> conf = controlConfigBean.getConf();
        for (int i = 0; i < conf.size(); i++) {
            temp = conf.get(i);
            // Comparisons that put the constant first simply fail on a null name, and the vivo
            // check skips an entry with no E1. The outside_alarm_* checks are case-sensitive.
            if ("lock_screen_on".equalsIgnoreCase(temp.getName())) {
                SPUtils.getInstance().put("lock_screen_full_screen_video_every_day_switch", temp.getSwitchs());
                SPUtils.getInstance().put("lock_screen_full_screen_video_every_day_max_show_time", temp.getMaxnum());
                SPUtils.getInstance().put("lock_screen_full_screen_video_interval", temp.getInterval());
            }
            if ("splash_ad".equalsIgnoreCase(temp.getName())) {
                SPUtils.getInstance().put("splash_if_show_ad", temp.getSwitchs());
            }
            //E1是投放的渠道号，判断是否包含线上渠道号
            if ("hswifigj_vivo".equals(temp.getName())&&temp.getE1()!=null&&temp.getE1().contains(String.valueOf(105))) {
                SPUtils.getInstance().put("online_switch", temp.getSwitchs());
            }
            if ("wifi".equalsIgnoreCase(temp.getName())) {
                SPUtils.getInstance().put("wifi_switch", temp.getSwitchs());
            }
            if ("lock".equalsIgnoreCase(temp.getName())) {
                SPUtils.getInstance().put("lock_switch_a", temp.getSwitchs());
            }
            if ("time_task".equalsIgnoreCase(temp.getName())) {
                SPUtils.getInstance().put("time_task_switch", temp.getSwitchs());
            }
            if ("phone_calldown".equalsIgnoreCase(temp.getName())) {
                SPUtils.getInstance().put("phone_call_down_switch", temp.getSwitchs());
            }
            if ("app_install".equalsIgnoreCase(temp.getName())) {
                SPUtils.getInstance().put("app_install_un_switch", temp.getSwitchs());
            }
            if ("battery".equalsIgnoreCase(temp.getName())) {
                SPUtils.getInstance().put("battery_switch", temp.getSwitchs());
            }
            if ("home_key_ads".equalsIgnoreCase(temp.getName())) {
                SPUtils.getInstance().put("home_key_ad_switch", temp.getSwitchs());
                SPUtils.getInstance().put("home_key_ad_interval", temp.getInterval());
                SPUtils.getInstance().put("home_key_ad_num", temp.getMaxnum());
            }
            if ("main_ads".equalsIgnoreCase(temp.getName())) {
                SPUtils.getInstance().put("main_ad_switch", temp.getSwitchs());
                SPUtils.getInstance().put("main_ad_interval", temp.getInterval());
                SPUtils.getInstance().put("main_ad_num", temp.getMaxnum());
            }
            // Writes the same three keys as main_ads, so when both entries are present the one
            // later in the list wins.
            if ("main_result_back_ads".equalsIgnoreCase(temp.getName())) {
                SPUtils.getInstance().put("main_ad_switch", temp.getSwitchs());
                SPUtils.getInstance().put("main_ad_interval", temp.getInterval());
                SPUtils.getInstance().put("main_ad_num", temp.getMaxnum());
            }
            if ("outside_wifi_connected".equalsIgnoreCase(temp.getName())) {
                SPUtils.getInstance().put("wifi_connected_switch", temp.getSwitchs());
                SPUtils.getInstance().put("wifi_connected_num", temp.getMaxnum());
                SPUtils.getInstance().put("wifi_connected_interval", temp.getInterval());
            }

            if ("outside_wifi_disconnected".equalsIgnoreCase(temp.getName())) {
                SPUtils.getInstance().put("wifi_disconnected_switch", temp.getSwitchs());
                SPUtils.getInstance().put("wifi_disconnected_num", temp.getMaxnum());
                // Unlike the connected entry, the interval goes under a key ending in "_minutes".
                SPUtils.getInstance().put("wifi_disconnected_interval_minutes", temp.getInterval());
            }
            if ("memberRecharge".equalsIgnoreCase(temp.getName())) {
                SPUtils.getInstance().put("function_switch_vip", temp.getSwitchs());
            }

            if ("outside_alarm_clean".equals(temp.getName())) {
                SPUtils.getInstance().put("outside_alarm_clean_switch", temp.getSwitchs());
                SPUtils.getInstance().put("outside_alarm_clean_num", temp.getMaxnum());
                SPUtils.getInstance().put("outside_alarm_clean_interval", temp.getInterval());
            }

            if ("outside_alarm_speed".equals(temp.getName())) {
                SPUtils.getInstance().put("outside_alarm_speed_switch", temp.getSwitchs());
                SPUtils.getInstance().put("outside_alarm_speed_num", temp.getMaxnum());
                SPUtils.getInstance().put("outside_alarm_speed_interval", temp.getInterval());
            }
        }
    }

    /**
     * Emits once after 100 ms on the main thread and then calls adRequest. The Disposable is kept
     * so that onResume and onDestroy can cancel a timer that has not fired yet. onTerminateDetach
     * drops the references to the observer once the stream ends.
     */
    private void prepareLaunchMain() {
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        LogUtils.d("onNext: " + value);
                        adRequest();

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (null == mDisposable || mDisposable.isDisposed()) {
                            return;
                        }
                        LogUtils.d("onComplete: ");

                    }
                });
    }

    /**
     * Holds the 100 ms timer subscription from prepareLaunchMain; it stays null until onSubscribe
     * runs.
     */
    private Disposable mDisposable;

    /**
     * The market channel skips the ad and routes at once. Every other channel shows the splash ad,
     * passing a first-open flag that defaults to true when its key is absent.
     */
    private void adRequest() {
        if (App.get().isMarketChannel()) {
            if (SPUtils.getInstance().getBoolean("privacy_agree", false)) {
                dispatcherBehavior();

            } else {
                dispatcherBehavior();
            }

        } else {
            showSplash(SPUtils.getInstance().getBoolean("first_open_appXXX", true));
        }

    }


    /**
     * The ad helper draws into toplayout together with the Lottie view and the skip view, with a
     * 5000 ms display time. Finishing normally, a load error and a timeout all route through
     * dispatcherBehavior. An ad click goes through next, so it routes at once only if the activity
     * has resumed and not paused since.
     */
    public void showSplash(boolean isFirstOpen) {
        Log.i(getClass().getSimpleName(), "showSplashAds");
        //创建开屏容器
        ShowSplashHelp.getInstance().splashAdsShow(
                this, //activity页面
                this,
                mBinding.toplayout, //外部配置布局
                mBinding.splashLottieAnim,   //开屏动效View
                5000,//展示的时间
                mBinding.skipView,    //外部配置跳过view
                new SplashAdsListener() {
                    @Override
                    public void onCanJumpImmediately(String tag, boolean canJump) {
                    }

                    @Override
                    public void goToMainActivity() {
                        dispatcherBehavior();
                    }

                    @Override
                    public void onSplashLoadErr(int code, String msg) {
                        dispatcherBehavior();
                    }

                    @Override
                    public void onSplashTimeOut() {
                        dispatcherBehavior();
                    }

                    // If the click came while the activity was paused, canJump is false, so next
                    // only arms it and onResume does the routing.
                    @Override
                    public void onGDTClick() {
                        next();

                    }

                }, isFirstOpen);

    }

    /**
     * Copies only the OnlyFinish flag into the current intent; the new intent's source extras and
     * data are dropped, so routing still uses the first launch's source.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntent().putExtra("OnlyFinish", intent.getBooleanExtra("OnlyFinish", false));
    }


    /**
     * Opens the main page only when no activity has paused yet or the last one to pause was a
     * splash. Otherwise nothing is started and the caller's finish returns the user to the paused
     * activity.
     */
    private void checkAndGoToNextPage() {
        if (App.lastPausedActivity == null || App.lastPausedActivity instanceof SplashActivity) {
            MainActivity.start(this, "WiFiKey_launch_page");
        }


    }


    /**
     * Checks run in this order: missing intent, OnlyFinish, source lookup, isClick, empty source,
     * and then the source-to-page mapping. Every path ends in finish, so each call closes the
     * splash.
     */
    private void dispatcherBehavior() {
        if (getIntent() == null) {
            checkAndGoToNextPage();
            finish();
            return;
        }
        final Intent intent = getIntent();
        final boolean onlyFinish = intent.getBooleanExtra("OnlyFinish", false);
        if (onlyFinish) {
            finish();
            return;
        }
        // The last segment of a data URI wins over the extra. For a URI ending in
        // "/out_side_show_clean" the source becomes "out_side_show_clean", which maps to type 17
        // and opens CleanActivity.
        String lastPathSegment = null;
        final Uri intentData = getIntent().getData();
        if (intentData != null) {
            lastPathSegment = intentData.getLastPathSegment();
        }

        if (TextUtils.isEmpty(lastPathSegment)) {
            lastPathSegment = getIntent().getStringExtra("com.syn.universalwifi.from");
        }
        // When isClick is true, the source is ignored and the main page opens.
        if (isClick) {
            MainActivity.start(this, "WiFiKey_launch_page");
            finish();
            return;
        }
        if (TextUtils.isEmpty(lastPathSegment)) {
            checkAndGoToNextPage();
            finish();
            return;
        }
        from = getIntent().getStringExtra(FROM);
        // When the main page is not already resumed it is started first, so the feature page opens
        // on top of it.
        if (!((App) App.getContext()).isMainResume()) {
            MainActivity.start(this, "WiFiKey_launch_page");
        }
        LogUtils.iTag(TAG, "dispatcherBehavior source = " + lastPathSegment);
        // 将入口来源映射为页面类型
        int type;
        // Every known source maps to its own number, 0 to 57; any other string becomes -1.
        switch (lastPathSegment) {
            case "out_side_show_boost":
                type = 5;
                break;

            case "out_side_show_boost3":
                type = 6;
                break;

            case "push_offline_boost":
                type = 7;
                break;

            case "out_side_show_cpu_cooler":
                type = 8;
                break;

            case "push_offline_cool":
                type = 9;
                break;

            case "out_side_show_battery_saver":
                type = 10;
                break;

            case "out_side_show_battery_saver2":
                type = 11;
                break;

            case "push_offline_battery_save":
                type = 12;
                break;

            case "out_side_show_notification_manager":
                type = 13;
                break;

            case "out_side_show_notification_manager2":
                type = 14;
                break;

            case "push_offline_notification":
                type = 15;
                break;

            case "out_side_show_to_speed_up":
                type = 16;
                break;

            case "out_side_show_clean":
                type = 17;
                break;

            case "out_side_show_clean1":
                type = 18;
                break;

            case "push_offline_clean":
                type = 19;
                break;

            case "out_side_show_wechat_cleanup":
                type = 20;
                break;

            case "push_offline_wechat":
                type = 21;
                break;

            case "out_side_show_apk":
                type = 22;
                break;

            case "out_side_show_apk2":
                type = 23;
                break;

            case "push_offline_soft":
                type = 24;
                break;

            case "out_side_similar_photo":
                type = 25;
                break;

            case "push_offline_similar_photos":
                type = 26;
                break;

            case "out_side_show_clipboard_manager":
                type = 27;
                break;

            case "push_offline_clipboard":
                type = 28;
                break;

            case "out_side_show_net_monitor":
                type = 29;
                break;

            case "out_side_show_useless_image":
                type = 30;
                break;

            case "push_offline_useless_image":
                type = 31;
                break;

            case "shortcutBoost":
                type = 32;
                break;

            case "permanent_notification_memory_boost":
                type = 33;
                break;

            case "lock_screen_memory_boost":
                type = 34;
                break;

            case "shortcutBatterySaver":
                type = 35;
                break;

            case "permanent_notification_battery_saver":
                type = 36;
                break;

            case "lock_screen_battery_saver":
                type = 37;
                break;

            case "shortcutJunk":
                type = 38;
                break;

            case "permanent_notification_junk_files":
                type = 39;
                break;

            case "remind_notification_junk_files":
                type = 40;
                break;

            case "shortcutCpuCooler":
                type = 41;
                break;

            case "permanent_notification_cpu_cooler":
                type = 42;
                break;

            case "lock_screen_cpu_cooler":
                type = 43;
                break;

            case "permanent_notification_network_monitor":
                type = 44;
                break;

            case "lock_screen_notification_cleaner":
                type = 45;
                break;

            case "lock_screen_baidu_notification_cleaner":
                type = 46;
                break;

            case "lock_screen_chat_clean":
                type = 47;
                break;

            case "remind_notification_wechat_clean":
                type = 48;
                break;

            case "lock_screen_baidu_wechat_clean":
                type = 49;
                break;

            case "lock_screen_settings":
                type = 50;
                break;

            case "remind_notification_similar_picture":
                type = 51;
                break;

            case "lock_screen_weather":
                type = 52;
                break;

            case "push_offline_volume":
                type = 53;
                break;
            case "push_offline_quick_charge":
                type = 54;
                break;
            case "push_offline_video":
                type = 55;
                break;
            case "push_offline_photo":
                type = 56;
                break;
            case "push_offline_net_speed":
                type = 57;
                break;
            case "out_side_show_kill_virus1":
                type = 0;
                break;
            case "out_side_show_kill_virus2":
                type = 1;
                break;
            case "out_side_show_kill_virus3":
                type = 2;
                break;
            case "out_side_show_kill_virus4":
                type = 3;
                break;
            case "push_offline_kill":
                type = 4;
                break;
            default:
                type = -1;
                break;
        }
        // Several types share one target page. A type whose case only breaks opens nothing beyond
        // the main page that may have been started above.
        switch (type) {
            case -1:
            default:
                MainActivity.start(this, "WiFiKey_launch_page");
                break;

            case 5:
            case 6:
            case 7:
            case 32:
            case 33:
            case 34:
                // 加速
                BoostActivity.start(this, lastPathSegment, "WiFiKey_launch_page");
                break;

            case 8:
            case 9:
            case 41:
            case 42:
            case 43:
                // 散热加速
                CpuCoolerActivity.start(this, lastPathSegment, "WiFiKey_launch_page");
                break;

            case 10:
            case 11:
            case 12:
            case 35:
            case 36:
            case 37:
                // 省电
                BatterySaverActivity.start(this, lastPathSegment);
                break;

            case 13:
            case 14:
            case 15:
                // 通知栏清理
                break;

            // Unlike the other boost sources, this intent is built by hand and carries only the
            // source extra.
            case 16:
                // 一键加速
                Intent intent16 = new Intent(this, BoostActivity.class);
                intent16.putExtra("com.syn.universalwifi.from", lastPathSegment);
                startActivity(intent16);
                break;

            case 17:
            case 18:
            case 19:
            case 38:
            case 39:
            case 40:
                // 清理加速
                CleanActivity.start(this, lastPathSegment, "WiFiKey_launch_page");
                break;

            case 20:
            case 21:
                // 微信专清
                break;

            case 22:
            case 23:
                // 应用管理
                break;

            case 27:
            case 28:
                // 剪切板管理
                break;

            case 25:
            case 26:
                // 照片管理
                break;

            // Opens the speed page with no extras; type 57 below opens the same page but adds a
            // ref extra.
            case 29:
                // 网络监控
                startActivity(new Intent(this, SpeedActivity.class));
                break;

            case 30:
            case 31:
                // 没用的图片
                break;

            case 44:
                // 常驻通知栏 - 网络监控
                NetworkMonitorActivity.start(this, lastPathSegment);
                break;

            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // 内部KillVirus
                break;

            // Opens an in-app web page titled with the weather label and passes this class's name
            // to WebViewActivity.
            case 52:
                WebViewActivity.launch(this, getString(R.string.weather_label), "https://widget-page.heweather.net/h5/index.html?bg=1&md=0123456&lc=auto&key=YOUR_HEWEATHER_KEY", SplashActivity.class.getName());
                break;

            case 50:
                // 锁屏设置
                SettingsActivity.start(this, lastPathSegment);
                break;

            case 46:
            case 45:
                break;

            case 24:
            case 47:
            case 48:
            case 49:
            case 51:
            case 53:
            case 54:
            case 55:
            case 56:
                break;
            case 57:
                Intent intent57 = new Intent(this, SpeedActivity.class);
                intent57.putExtra("ref", "WiFiKey_tools_tools_page");
                startActivity(intent57);
                break;

        }

        // Reached by every type, so the splash always closes after routing.
        finish();
    }


    /**
     * After any pause or stop, returning here cancels the pending timer and routes at once instead
     * of waiting for the ad, and only once, even when an ad click armed canJump meanwhile. The first
     * resume only sets canJump.
     */
    @Override
    protected void onResume() {
        if (mForceGoMain) {
            if (null != mDisposable) {
                mDisposable.dispose();
            }
            dispatcherBehavior();
        } else if (canJump) {
            next();
        }
        // Set after the checks above, so the first resume only arms the flag and the next call to
        // next can route.
        canJump = true;

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also set here because a stop can follow without onPause having been the last callback to
        // run.
        mForceGoMain = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mForceGoMain = true;
        // Clearing canJump makes an ad click that happens while the splash is away only arm the
        // flag, not route.
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        // Cancels a timer that has not fired, so adRequest never runs after the activity is
        // destroyed.
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Works as a two-step gate: a call while canJump is false only arms it, and a call while it is
     * true routes. An ad click before the first resume therefore routes on that resume.
     */
    private void next() {
        if (canJump) {
            dispatcherBehavior();
        } else {
            canJump = true;
        }
    }


    /**
     * A missing timestamp reads as 0, so the first run always asks for the config. With the
     * default of 30 minutes the limit is 1 800 000 ms; the 1000L makes the product long, and an
     * elapsed time exactly at the limit does not ask again.
     */
    private boolean getIfNeedConfig() {
        long savedTime = getConfig().getLong("config_request_time", 0);
        long duringTime = System.currentTimeMillis() - savedTime;
        int confInterval = getConfig().getInt("config_request_interval", 30);
        if (duringTime > confInterval * 60 * 1000L) {
            return true;
        }

        return false;
    }

    private void putRequestConfigTimeStamp() {
        getConfig().edit().putLong("config_request_time", System.currentTimeMillis()).apply();
    }

    private void putRequestConfigTimeInterval(int interval) {
        getConfig().edit().putInt("config_request_interval", interval).apply();
    }

    /**
     * getPreferences gives a store named after this activity class, separate from the SPUtils
     * store used elsewhere in this file.
     */
    private SharedPreferences getConfig() {
        return getPreferences(Context.MODE_PRIVATE);
    }

    @Override
    protected String getActivityName() {
        return "SplashPage";
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    /**
     * The four loading and error callbacks of GetConfigInterface do nothing, so a failed config
     * request leaves the stored values and the splash flow unchanged.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onDialogError(String msg) {

    }

    /**
     * The override has an empty body, so a back press runs no code here.
     */
    @Override
    public void onBackPressedSupport() {

    }
}
