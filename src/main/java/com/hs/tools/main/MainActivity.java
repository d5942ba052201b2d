/*
 * Runs the app's main screen: a bottom navigation bar switches between a Wi-Fi page, a tools page
 * and, when the "online_switch" preference is nonzero, a news page, all kept as fragments that are
 * shown or hidden in one container. On creation it restores or opens the first tab, starts
 * background work (a service, a file scan, a task handler, ad preloading) and asks the presenter
 * for remote configuration. The presenter reports back through the MainActivityInterface
 * callbacks, which write the values into preferences. initData drives a consent flow: a statement
 * dialog before privacy consent is stored, then runtime permission requests through RxPermissions.
 * Each onResume chooses between an ad, a delayed first safety check or neither, then decides on an
 * update dialog from an interval and an update type kept in the activity's private preferences.
 */
package com.hs.tools.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.gyf.immersionbar.ImmersionBar;
import com.hs.tools.AD.AdsHelper;
import com.hs.tools.App;
import com.hs.tools.activity.ExitDialogActivity;
import com.hs.tools.activity.SafetyCheckingActivity;
import com.hs.tools.base.BaseActivity2;
import com.hs.tools.bean.AdVipInfoBean;
import com.hs.tools.bean.CheckAppUpdateBean;
import com.hs.tools.bean.ShortcutConfBean;
import com.hs.tools.bean.UserHomeEntity;
import com.hs.tools.clean.scanning.CleanScanningFragment;
import com.hs.tools.dialog.AdVipGuideDialog;
import com.hs.tools.dialog.OpenPermissionDialog;
import com.hs.tools.dialog.PermissionDialog;
import com.hs.tools.dialog.PermissionStatementDialog;
import com.hs.tools.dialog.UpdataVersionDialog;
import com.hs.tools.event.PermissionEvent;
import com.hs.tools.event.PermissionGuideEvent;
import com.hs.tools.event.PushVideoListEvent;
import com.hs.tools.event.ScanGuideEvent;
import com.hs.tools.event.ScanGuideEvent2;
import com.hs.tools.event.TabEvent;
import com.hs.tools.kotlin.MainService;
import com.hs.tools.main.MineFragment.MineFragment;
import com.hs.tools.main.baidunews.BaiDuNewsFragment;
import com.hs.tools.main.joke.JokeFragment;
import com.hs.tools.main.wifi.WifiManageFragment;
import com.hs.tools.presenter.contract.MainActivityInterface;
import com.hs.tools.presenter.impl.MainActivityPresenter;
import com.hs.tools.receiver.TaskHandler;
import com.hs.tools.util.AppUtils;
import com.hs.tools.util.DataScanUtils;
import com.hs.tools.util.PermissionUtil;
import com.hs.tools.util.PhoneUtil;
import com.hs.tools.util.SystemUitls;
import com.hs.tools.util.WifiUtil;
import com.jq.ads.adshelp.ShowGameInAdHelp;
import com.jq.ads.entity.QuitAdEntity;
import com.jq.ads.listener.outlistener.FeedOrInterstitialAdListener;
import com.library.common.LogUtils;
import com.library.common.ToolKit;
import com.library.common.app.NetworkUtils;
import com.library.common.cache.SPUtils;
import com.miniorm.MiniOrmUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tools.analytics.AnalyticsUtils;
import com.jq.ads.sp.AdsSpUtil;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.Random;

import ks.tools.wifi.R;
import ks.tools.wifi.databinding.MainActivityBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

/**
 * The presenter comes from createPresenter and is used as mPresenter; its results return through
 * getUpdate, getConfig, getShortcutConfig, getVisitorLogin and onAdVipGet.
 */
public class MainActivity extends BaseActivity2<MainActivityPresenter> implements MainActivityInterface {

    private MainActivityBinding mBinding;
    private ToolsFragment toolsFragment;
    /**
     * Tab indexes passed to showFragment, saved as position and also received as TabEvent.tab, so
     * anyone posting a TabEvent must use these same values.
     */
    private static final int FRAGMENT_HOME = 0;
    private static final int FRAGMENT_NEWS=1;
    private static final int FRAGMENT_TOOLS=2;
    @Deprecated
    private static final int FRAGMENT_MINE = 3;
    /**
     * Fragments are created the first time their tab is shown and then kept; after recreation
     * onCreate finds them again by tag instead of creating new ones.
     */
    private WifiManageFragment wifiManageFragment;
    private MineFragment mineFragment;
    private JokeFragment jokeFragment;
    private BaiDuNewsFragment baiDuNewsFragment;
    /**
     * Last positive video id received through a TabEvent; stays -1 until one arrives.
     */
    public static int videoId=-1;
    /**
     * Index last passed to showFragment; onSaveInstanceState stores it so the same tab reopens
     * after recreation.
     */
    private int position;
    private static final String INSTANCE_POSITION = "position";
    private static final String INSTANCE_NAV_SELECT_ID = "nav_select_id";
    /**
     * Static, so it keeps the last chosen tab beyond a single instance; both navigation clicks and
     * TabEvent write it.
     */
    public static int tabPos = 0;
    public static int whichResultFragment = 1;
    /**
     * Latest update response, needed by checkAndShowUpdateDialog for update type 2; it is null
     * until getUpdate runs in this instance, so type 2 cannot show a dialog before then.
     */
    private CheckAppUpdateBean checkAppUpdateBean;
    /**
     * Request code checked in onActivityResult; a matching result leads to requestPermiss.
     */
    public final int REQUEST_CODE_PERISSION = 908;

    private AdVipGuideDialog dialog;


    /**
     * True while a consent or permission dialog is up; onResume skips both the ad and the safety
     * check while it is set.
     */
    private boolean permissionDialog = false;
    private PermissionStatementDialog permissionStatementDialog;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * 显示主页面广告开关 true:显示 false:不显示
     */
    public static boolean showMainAd = false;
    /**
     * 用户是否同意了权限弹窗
     */
    public static boolean permissionUser = false;

    public static boolean showVip = false;

    private static final int READ_CONTACTS = 553; /* 权限 */
    /**
     * Checked in onResume to choose between sending the IMEI and an empty id for visitor login.
     */
    String mPermission = Manifest.permission.READ_PHONE_STATE;
    private OpenPermissionDialog openPermissionDialog;
    // 里面定义用户同意哪些权限
    private String[] mPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The source class name and ref are attached only when the caller is an Activity; from any
     * other Context both extras are absent and onCreate passes a null ref to analytics.
     */
    public static void start(Context context,String ref) {
        Intent i = new Intent(context, MainActivity.class);
        if (context instanceof Activity) {
            String clsName = ((Activity) context).getClass().getName();
            i.putExtra("source", clsName);
            i.putExtra("ref", ref);
        }
        context.startActivity(i);
    }

    @Override
    protected MainActivityPresenter createPresenter() {
        return new MainActivityPresenter(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().init();

        mPresenter.requestConfig();

        // The binding must exist before showFragment runs, because showFragment reaches into the
        // bottom menu.
        mBinding = DataBindingUtil.setContentView(this, R.layout.main_activity);
        // After recreation the fragment manager has already restored the fragments, so they are
        // looked up by the tags showFragment used when adding them; creating new ones instead
        // would put duplicates into the container.
        if (savedInstanceState != null) {
            toolsFragment = (ToolsFragment) getSupportFragmentManager().findFragmentByTag(ToolsFragment.class.getSimpleName());
            wifiManageFragment = (WifiManageFragment) getSupportFragmentManager().findFragmentByTag(WifiManageFragment.TAG);
            mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag( "MineFragment");
            baiDuNewsFragment = (BaiDuNewsFragment) getSupportFragmentManager().findFragmentByTag("BaiDuNewsFragment");
            // Reads back the tab index written in onSaveInstanceState.
            int position = savedInstanceState.getInt(INSTANCE_POSITION);
            showFragment(position);
            // Restores the highlighted item; the selection listener is attached only later in
            // initBottomNavigation, so this does not run showFragment a second time.
            mBinding.bottomView.setSelectedItemId(savedInstanceState.getInt(INSTANCE_NAV_SELECT_ID));
        } else {
            showFragment(FRAGMENT_HOME);
        }
        // A null tint list lets each menu icon keep its own colors instead of one shared tint.
        mBinding.bottomView.setItemIconTintList(null);
        initBottomNavigation();
        recordTime();
        startMainService();
        initMobadsPermissions();

        TaskHandler.getInstance(this).startTask();
        setupNotificationListener();

        mPresenter.requestConfig();
        mPresenter.requestShortcutConfig();
        mPresenter.getSearchUrl(this);

        // The file scan runs off the main thread; getPerission starts the same scan again once the
        // permission request has been answered.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataScanUtils.getInstant().getFiles(MainActivity.this);
            }
        }).start();

        // Remembers the SSID of the Wi-Fi that is connected at launch.
        if (NetworkUtils.isWifiConnected()) {
            SPUtils.getInstance().put("wifi_connect_name", WifiUtil.getInstance(this).getSSID());
        }

        // A stored value of 0 or anything below 1 counts as unset, so the first success time is
        // written only once.
        if (SPUtils.getInstance().getLong("wifi_connect_success_time") == 0 || SPUtils.getInstance().getLong("wifi_connect_success_time") < 1) {
            SPUtils.getInstance().put("wifi_connect_success_time", System.currentTimeMillis());
        }

        // 预加载广告
        AdsHelper.getInstance().preLoad(this);

        AnalyticsUtils.form2Ref("WiFiKey_main_page", getIntent().getStringExtra("ref"));

        if (!WifiUtil.isLocServiceEnable(this)) {
            AnalyticsUtils.log3("WiFiKey_tools_wifi_location_close");
        }
        // Registers the broadcast that can reschedule the pending first safety check; a failure
        // here is only logged, and onDestroy unregisters inside its own try.
        try {
            registerReceiver(safetyCheckReceiver, new IntentFilter("com.syn.wnwifi.wifi_ready"));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Table creation runs before getPhone on the same worker thread, so the two steps keep this
     * order.
     */
    private void readContacts() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MiniOrmUtils.getInstance().createTables();
                PhoneUtil phoneUtil = new PhoneUtil(getApplication());
                phoneUtil.getPhone();
            }
        }).start();
    }

    /**
     * 跳转安全检查，如果成功跳转则返回true
     */
    private boolean goToFirstGuideSafetyCheck() {
        // The safety check opens only on Wi-Fi, and the flag is saved only in that case, so
        // without Wi-Fi the check stays pending and a later resume can arm it again.
        if(NetworkUtils.isWifiConnected()) {
            startActivity(new Intent(this, SafetyCheckingActivity.class));
            getPreferences(MODE_PRIVATE).edit().putBoolean("first_safety_check", true).apply();
            return true;
        }
        return false;
    }

    /**
     * Has two paths: before privacy_agree is stored it shows the statement dialog; afterwards it
     * shows the permission dialog only when permissions are missing and the two-hour snooze in
     * open_permission_time has run out.
     */
    @Override
    protected void initData() {
        if (!SPUtils.getInstance().getBoolean("privacy_agree", false)) {
            AdsSpUtil.getInstance(this).setString("first_open_app_permission", "first_open_app_permission");
            com.hs.tools.util.SPUtils.put("wifi_connect_name", WifiUtil.getInstance(this).getSSID());

            // Set before the dialog shows, so an onResume that follows does not start an ad or a
            // safety check on top of it.
            permissionDialog = true;

            permissionStatementDialog = new PermissionStatementDialog(this, new PermissionStatementDialog.ConfirmedCallback() {
                @Override
                public void onConfirmed() {
                    // Agreeing clears the flag and runs initApp, which requests permissions and
                    // stores consent.
                    permissionDialog = false;
                    SPUtils.getInstance().put("first_open_app", "false");
                    initApp();
                    AnalyticsUtils.log3("WiFiKey_tools_main_right","switch","continue");
                }

                @Override
                public void onCancel() {
                    // Declining does not exit here; continuePermiss shows a second dialog, and
                    // only cancelling that one ends the process.
                    permissionDialog = false;
                    continuePermiss();
                    AnalyticsUtils.log3("WiFiKey_tools_main_right","switch","cancel");
                }
            });
            permissionStatementDialog.show();

            // Snoozes the later permission dialog for two hours: 2*60*60*1000 = 7,200,000 ms past
            // now.
            SPUtils.getInstance().put("open_permission_time", System.currentTimeMillis() + 2*60*60*1000);

            AnalyticsUtils.log2("WiFiKey_main_right_page");
        } else {
            // This branch runs only after consent, so the dialog here asks for runtime permissions
            // and not for privacy consent.
            if (PermissionUtil.lacksPermissions(this, mPermissions)) {
                openPermissionDialog = new OpenPermissionDialog(this)
                        .setCanceledCallback(() -> {

                            // Closing this dialog goes straight to the system permission request.
                            permissionDialog = false;
                            getPerission();
                            AnalyticsUtils.log2("zyqx_2");
                        });

                // open_permission_time is the earliest moment the dialog may show again; when it
                // does show, the moment moves two hours ahead, so it appears at most once per two
                // hours.
                if (System.currentTimeMillis() > SPUtils.getInstance().getLong("open_permission_time")) {
                    openPermissionDialog.show();
                    permissionDialog = true;
                    SPUtils.getInstance().put("open_permission_time", System.currentTimeMillis() + 2*60*60*1000);
                }

                AnalyticsUtils.log2("zyqx_1");
            } else {
                permissionDialog = false;
            }
        }
        if (!PermissionUtil.lacksPermissions(this, mPermissions)) {
            AnalyticsUtils.log2("qysm_5");
        }

    }


    /**
     * Runs once consent is given: requests runtime permissions, stores privacy_agree so later
     * initData calls take the permission branch, initializes by channel and preloads ads again.
     */
    public void initApp() {
        getPerission();
        SPUtils.getInstance().put("privacy_agree", true);
        // Market builds initialize through App.initApp; other builds start tracking directly
        // instead.
        if (App.get().isMarketChannel()) {
            App.get().initApp(0);
        } else {
            ToolKit.initTracking(getApplication(), "hswifigj_vivo", true);
        }

        AdsHelper.getInstance().preLoad(this);
    }

    /**
     * 主页面广告是否可以展示
     */
    private boolean getMainAdSwitch(Context context) {

        // The daily count main_i_n resets whenever main_n_t minus the interval (default 3 minutes,
        // 180,000 ms) falls on a day other than today; with no stored time, 0 minus 180,000 is not
        // today, so the count starts from 0.
        if (!DateUtils.isToday(AdsSpUtil.getInstance(context).getLong("main_n_t", 0l)
                - SPUtils.getInstance().getInt("main_ad_interval", 3) * 60 * 1000L)) {
            AdsSpUtil.getInstance(context).setInt("main_i_n", 0);
        }

        // Allows the ad only when main_ad_switch is 1 (the default), main_n_t lies in the past and
        // today's count is below main_ad_num (default 3); for example, a count of 2 allows it and
        // a count of 3 blocks it.
        return 1 == SPUtils.getInstance().getInt("main_ad_switch", 1)
                && (System.currentTimeMillis() - AdsSpUtil.getInstance(context).getLong("main_n_t", 0l)) > 0
                && AdsSpUtil.getInstance(context).getInt("main_i_n", 0) < SPUtils.getInstance().getInt("main_ad_num", 3);
    }


    /**
     * Second chance after the statement dialog is declined: confirming follows the same path as
     * agreeing, while cancelling ends the process with System.exit(0).
     */
    private void continuePermiss() {
        PermissionDialog dialog = new PermissionDialog(this, new PermissionDialog.PermissionConfirmedCallback() {
            @Override
            public void onConfirmed() {
                SPUtils.getInstance().put("first_open_app", "false");
                initApp();
            }

            @Override
            public void onCancel() {
                System.exit(0);
            }
        });
        dialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result for REQUEST_CODE_PERISSION is handled; any other request code is ignored
        // here.
        if (requestCode == REQUEST_CODE_PERISSION) {
            requestPermiss();
        }

    }

    /**
     * Requests all four permissions together; RxPermissions emits one combined boolean, and the
     * subscriber does not read it, so the steps below run after every answer.
     */
    private void getPerission() {
        // 动态权限
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(mPermissions)
                .subscribe(granted -> {
                    // Records that the user has gone through the permission request, whatever the
                    // outcome.
                    permissionUser = true;
                    // hasPersiss holds lacksPermission's result for storage write access, and the
                    // PermissionEvent carries that value unchanged.
                    boolean hasPersiss = PermissionUtil.lacksPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    PermissionEvent permissionEvent = new PermissionEvent();
                    permissionEvent.setIsHasPer(hasPersiss);
                    EventBus.getDefault().post(permissionEvent);
                    requestPermiss();

                    // Rescans files now that storage access may have been granted.
                    new Thread(() -> {
                        DataScanUtils.getInstant().getFiles(this);
                    }).start();

                    EventBus.getDefault().post(new ScanGuideEvent());


                });
    }



    /**
     * Saves the tab index and the selected menu item that onCreate reads back after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(INSTANCE_POSITION, position);
        outState.putInt(INSTANCE_NAV_SELECT_ID, mBinding.bottomView.getSelectedItemId());
    }

    private void initBottomNavigation() {
        BottomNavigationItemView iconView = (BottomNavigationItemView) ((BottomNavigationMenuView) mBinding.bottomView.getChildAt(0)).getChildAt(1);
        mBinding.bottomView.setOnNavigationItemSelectedListener(item -> {

            // The default for online_switch depends on the channel: 0 for market builds and 1
            // otherwise, and a stored value overrides it. showFragment applies the same rule, so
            // both places must stay in step.
            int onSwitch = 0;
            if (!App.get().isMarketChannel()) {
                onSwitch = 1;
            }
            // With the switch at 0, showFragment hides the news item, so only home and tools are
            // handled here.
            if (SPUtils.getInstance().getInt("online_switch", onSwitch) == 0) {
                if (item.getItemId() == R.id.action_home) {
                    tabPos = FRAGMENT_HOME;
                    showFragment(FRAGMENT_HOME);
                    AnalyticsUtils.log("1");
                } else if (item.getItemId() == R.id.action_tools) {
                    tabPos = FRAGMENT_TOOLS;
                    showFragment(FRAGMENT_TOOLS);
                    AnalyticsUtils.log("69");
                }
            } else {
                // Any item other than home and tools counts as the news tab.
                if (item.getItemId() == R.id.action_home) {
                    tabPos = FRAGMENT_HOME;
                    showFragment(FRAGMENT_HOME);
                    AnalyticsUtils.log2("sy_21");
                    AnalyticsUtils.log3("WiFiKey_tools_main_tab","tag","wifi");
                } else if (item.getItemId() == R.id.action_tools) {
                    tabPos = FRAGMENT_TOOLS;
                    showFragment(FRAGMENT_TOOLS);
                    AnalyticsUtils.log3("WiFiKey_tools_main_tab","tag","tools");
                } else {
                    tabPos = FRAGMENT_NEWS;
                    showFragment(FRAGMENT_NEWS);
                    AnalyticsUtils.log3("WiFiKey_tools_main_tab","tag","news");
                }
            }


            // Returning true makes the tapped item the selected one.
            return true;
        });

        // LABELED keeps labels shown on every item, not only on the selected one.
        mBinding.bottomView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        //随机分配一个会员展示页面
        if (SPUtils.getInstance().getInt("vip_page_select", 0) == 0) {
            // nextInt(9)+1 gives 1 to 9: values 1 to 3 store 1, 4 to 6 store 2 and 7 to 9 store 3,
            // so each page has a one-in-three chance; the choice is made once, since a nonzero
            // value skips this block on later launches.
            int rand = new Random().nextInt(9) + 1;
            if (rand < 4) {
                SPUtils.getInstance().put("vip_page_select", 1);
            } else if (rand > 3 && rand < 7) {
                SPUtils.getInstance().put("vip_page_select", 2);
            } else if (rand > 6) {
                SPUtils.getInstance().put("vip_page_select", 3);
            }
        }


    }

    /**
     * 点击底部栏不同页面改变
     */
    private void showFragment(int position) {

        // Each call first hides the Wi-Fi and tools fragments in the same transaction, then adds
        // the target fragment on first use or shows it; this class never removes a fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        this.position = position;
        int onSwitch = 0;
        if (!App.get().isMarketChannel()) {
            onSwitch = 1;
        }
        // Nonzero switch means three tabs. hideFragment does not hide the news fragment, so the
        // home and tools branches hide it themselves; otherwise it would stay visible in the
        // container.
        if (SPUtils.getInstance().getInt("online_switch", onSwitch) != 0) {
                if (position == FRAGMENT_HOME) {
                    if (wifiManageFragment == null) {
                        wifiManageFragment = new WifiManageFragment();
                        transaction.add(R.id.frameContainer, wifiManageFragment, WifiManageFragment.TAG);
                    } else {
                        transaction.show(wifiManageFragment);
                    }
                    if (baiDuNewsFragment != null) {
                        transaction.hide(baiDuNewsFragment);
                    }
                }  else if (position == FRAGMENT_NEWS) {
                    if (baiDuNewsFragment == null) {
                        // Passes this class's simple name into the news fragment.
                        baiDuNewsFragment = BaiDuNewsFragment.newInstance(getClassName());
                        transaction.add(R.id.frameContainer, baiDuNewsFragment, "BaiDuNewsFragment");
                    } else {
                        transaction.show(baiDuNewsFragment);
                    }
                } else if (position == FRAGMENT_TOOLS) {
                    if (toolsFragment == null) {
                        toolsFragment = new ToolsFragment();
                        transaction.add(R.id.frameContainer, toolsFragment, ToolsFragment.class.getSimpleName());
                    } else {
                        transaction.show(toolsFragment);
                    }
                    if (baiDuNewsFragment != null) {
                        transaction.hide(baiDuNewsFragment);
                    }
                }
        } else {
            //在线参数开关关闭忽略掉新闻显示
            mBinding.bottomView.getMenu().getItem(1).setVisible(false);
            // Only home and tools are handled in this mode; for any other index both fragments
            // have just been hidden and nothing is shown.
            if (position == FRAGMENT_HOME) {
                if (wifiManageFragment == null) {
                    wifiManageFragment = new WifiManageFragment();
                    transaction.add(R.id.frameContainer, wifiManageFragment, WifiManageFragment.TAG);
                } else {
                    transaction.show(wifiManageFragment);
                }
            }  else if (position == FRAGMENT_TOOLS) {
                if (toolsFragment == null) {
                    toolsFragment = new ToolsFragment();
                    transaction.add(R.id.frameContainer, toolsFragment, ToolsFragment.class.getSimpleName());
                } else {
                    transaction.show(toolsFragment);
                }
            }
        }
        // commitAllowingStateLoss does not throw when it runs after onSaveInstanceState, for
        // example from the delayed TabEvent handler, but a change made at that point can be lost
        // if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    private String getClassName() {
        return MainActivity.class.getSimpleName();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (wifiManageFragment != null) {
            transaction.hide(wifiManageFragment);
        }
        if (toolsFragment != null) {
            transaction.hide(toolsFragment);
        }
    }


    /**
     * 记录进入主页面的时间
     */
    private void recordTime() {
        SPUtils.getInstance().put("main_page_enter_time", System.currentTimeMillis());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected String getActivityName() {
        return "MainPage";
    }

    @Override
    protected String getEventId() {
        return "page_main";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected void initView() {

    }

    // 加载广告
    private void loadAd(String id) {

        // When an ad loads, its express view is rendered, and showInteractionExpressAd is called
        // only from onRenderSuccess, so a failed render or a load error shows nothing.
        ShowGameInAdHelp.getInstance().showGameInAd(this, new FeedOrInterstitialAdListener() {
            @Override
            public void onAdLoaded(QuitAdEntity quitAdByTime) {

                TTNativeExpressAd ttFeedAd = quitAdByTime.getTtFeedAd();

                ttFeedAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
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
                        ttFeedAd.showInteractionExpressAd(MainActivity.this);
                    }

                    @Override
                    public void onAdDismiss() {

                    }
                });
                // The listener is set before render() starts, so the success callback that shows
                // the ad is not missed.
                ttFeedAd.render();

            }

            @Override
            public void adErr(String msg) {

            }

            @Override
            public void InterstitialAdsClosed() {

            }
        }, 1, this);
    }

    /**
     * Order matters here: fetch VIP info, mark the screen as in front, choose between ad and
     * safety check unless a dialog is up, then handle updates, then visitor login.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mPresenter.requestAdVipInfo();
        isFront = true;

        // showOpenVipDg always returns false, so only permissionDialog can block this branch.
        if (!permissionDialog && !showOpenVipDg()) {
            // 进入主页面，如果广告开关打开，则弹出广告并且不现实安全检查弹窗
            if (getMainAdSwitch(this) && showMainAd) {
                // Cleared before loading, so the ad shows at most once per return to the screen;
                // onPause and the back-press path to the home screen set it again.
                showMainAd = false;
                loadAd("145-D005");
            } else {
                safetyCheckExec();
            }
        }

        // Within the configured interval the stored config is reused; past it the presenter
        // fetches a new one, and getUpdate stores it and runs the dialog check.
        if (getIfNeedRequestUpdateConfig()) {
            mPresenter.setUpdate();
        } else {
            checkAndShowUpdateDialog();
        }

        // Without phone-state permission, login is sent with an empty id instead of the IMEI.
        if (PermissionUtil.lacksPermission(MainActivity.this, mPermission)) {
            mPresenter.setVisitorLogin("");
        } else {
            mPresenter.setVisitorLogin(SystemUitls.getIMEI());
        }

    }

    /**
     * Arms the one-time safety check and posts it 500 ms later, removing any earlier post first so
     * repeated resumes leave only one pending.
     */
    private void safetyCheckExec() {
        if (!getPreferences(MODE_PRIVATE).getBoolean("first_safety_check", false)) {
            safetyCheck = true;
            handler.removeCallbacks(safetyCheckRunnable);
            handler.postDelayed(safetyCheckRunnable, 500);
        }
    }

    /**
     * Logs the guide event at most once per two days: 1000*60*60*24*2 = 172,800,000 ms is added to
     * now and stored as the next allowed time, and -1 means never logged.
     */
    private void showPerimissionGuide(boolean one, boolean three) {
        long more = AdsSpUtil.getInstance(this).getLong("permission_guide_time", -1);
        if ((more < 0 || System.currentTimeMillis() > more) && !one) {
            AnalyticsUtils.log2("sy_27");
            AdsSpUtil.getInstance(this).setLong("permission_guide_time", System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 2);
        }
    }

    private boolean isFront = false;

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        // Leaving the screen re-arms the main ad for the next onResume.
        showMainAd = true;
        LogUtils.d("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("onStop");

    }

    /**
     * Time of the last back press that showed the exit toast; isToastHint measures its 3-second
     * window from here.
     */
    private long mPressBackTime = 0l;

    /**
     * If a cleanup already ran today, back sends the user to the home screen, re-arms the ad and
     * posts a scan guide event; otherwise it opens the exit dialog activity. Neither path finishes
     * this activity.
     */
    @Override
    public void onBackPressedSupport() {
        if (CleanScanningFragment.hasCleanedToday(this)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            showMainAd = true; // 显示广告
            EventBus.getDefault().post(new ScanGuideEvent2());
        } else {
            startActivity(new Intent(this, ExitDialogActivity.class));
        }
    }

    /**
     * Offers the back press to each attached fragment that implements BackListener, in list order;
     * the first one that returns true consumes it.
     */
    private boolean isInterceptorByFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.isEmpty()) {
            return false;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof BackListener) {
                if (((BackListener) fragment).onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDialogError(String status) {

    }

    /**
     * Returns false for a second press within 3000 ms of the last toast; otherwise it records the
     * time, shows the press-again toast and returns true. Math.abs means a clock set backwards
     * produces a large gap instead of keeping the user inside the window.
     */
    private boolean isToastHint() {

        if (Math.abs(System.currentTimeMillis() - mPressBackTime) < 3000) {
            return false;

        } else {
            mPressBackTime = System.currentTimeMillis();
            Toasty.custom(this,
                    getResources().getString(R.string.main_eixt_press_again, getResources().getString(com.qq.e.R.string.app_name)),
                    R.drawable.notification_permanent_small_icon,
                    getResources().getColor(android.R.color.black),
                    Toast.LENGTH_SHORT,
                    true, true
            )
                    .show();

            return true;

        }
    }


    /**
     * Dismisses any dialog still showing so it does not outlive the window; unregisterReceiver is
     * wrapped because it throws when the receiver is not registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (permissionStatementDialog != null && permissionStatementDialog.isShowing())
            permissionStatementDialog.dismiss();
        if (openPermissionDialog != null && openPermissionDialog.isShowing())
            openPermissionDialog.dismiss();
        if (lockerCeateReceiver != null) {
            lockerCeateReceiver.unregister(this);
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        try {
            unregisterReceiver(safetyCheckReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes the result on to MainActivityPermissionsDispatcher as well as to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void requestPhoneSatae() {

    }

    void onShowPsPermission(PermissionRequest request) {

    }

    void onPsPermissionDenied() {

    }

    /**
     * Stores every field of the version response in the private preferences, together with the
     * request time that getIfNeedRequestUpdateConfig measures from, then runs the same dialog
     * check as a cached resume. A null bean leaves the old values and time as they were.
     */
    @Override
    public void getUpdate(CheckAppUpdateBean bean) {
        if (bean == null) {
            return;
        }
        checkAppUpdateBean = bean;
        putUpdateType(checkAppUpdateBean.getVersionInfo().getStrength());
        saveNewVersion(checkAppUpdateBean.getVersionInfo().getVname());
        putUpdateDialogContent(checkAppUpdateBean.getVersionInfo().getContent());
        putUpdateDialogUrl(checkAppUpdateBean.getVersionInfo().getUrl());
        putRequestUpdateConfigInterval(checkAppUpdateBean.getInterval());
        getConfig().edit().putLong("request_update_config_time_stamp", System.currentTimeMillis()).apply();//记录请求新版本配置时间
        checkAndShowUpdateDialog();
    }

    /**
     * Only entries named "suoping" are used; each one writes locker_url, so a later matching entry
     * overwrites an earlier one.
     */
    @Override
    public void getConfig(ShortcutConfBean bean) {
        for (ShortcutConfBean.Conf conf : bean.getConf()) {
            if (conf.getName().equals("suoping")) {
                SPUtils.getInstance().put("locker_url", conf.getUrl());
            }
        }
    }

    /**
     * For an entry named "locker", copies its value, switch and ad switch into preferences; all
     * other entries are ignored.
     */
    @Override
    public void getShortcutConfig(ShortcutConfBean bean) {
        for (ShortcutConfBean.Conf conf: bean.getConf()) {
            if (conf.getName().equals("locker")) {

                SPUtils.getInstance().put("locker_bd_random", conf.getValue());
                SPUtils.getInstance().put("locker_bd_switch", conf.getSwitchs());
                SPUtils.getInstance().put("locker_bd_ad_switch", conf.getAdswitch());
            }
        }

    }

    @Override
    public void getVisitorLogin(UserHomeEntity userHomeEntity) {

        com.hs.tools.util.SPUtils.put("login_vid", String.valueOf(userHomeEntity.getVid()));
    }

    /**
     * A null bean or missing member info stores an empty expiry, which is also used when the
     * expiry text is empty.
     */
    @Override
    public void onAdVipGet(AdVipInfoBean adVipInfoBean) {
        if (adVipInfoBean == null || adVipInfoBean.getMemberInfo() == null) {
            com.hs.tools.util.SPUtils.put("ad_vip_expire_time", "");
            return;
        }
        String expire_time = adVipInfoBean.getMemberInfo().getExpire_time();
        if (!TextUtils.isEmpty(expire_time)) {
            // Appending "000" multiplies the numeric text by 1000, for example "12345" becomes
            // "12345000".
            com.hs.tools.util.SPUtils.put("ad_vip_expire_time", expire_time + "000");
        } else {
            com.hs.tools.util.SPUtils.put("ad_vip_expire_time", "");
        }
        String exempt_ad_range = adVipInfoBean.getMemberInfo().getExempt_ad_range();
        SPUtils.getInstance().put("vip_exempt_ad_range", exempt_ad_range);

    }

    /**
     * Sticky, so a TabEvent posted before this subscriber is registered still arrives; it is
     * removed at the end so it is not delivered again. A positive videoId is passed on as a sticky
     * PushVideoListEvent, the tab switch waits 500 ms, and only the home tab also updates the
     * bar's selection.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setCurrentTab(TabEvent event) {
        tabPos = event.tab;
        //判断是否为视频页面跳转过去
        if (event.videoId>0) {
            videoId = event.videoId;
            PushVideoListEvent pushVideoListEvent = new PushVideoListEvent();
            pushVideoListEvent.setVid(videoId);
            EventBus.getDefault().postSticky(pushVideoListEvent);
        }

      // new Handler() binds to the current thread's looper, which here is the main thread because
      // of ThreadMode.MAIN.
      new Handler().postDelayed(()->{
            showFragment(event.tab);
            if (event.tab == FRAGMENT_HOME) {
                mBinding.bottomView.setSelectedItemId(R.id.action_home);
            }
        },500);
        EventBus.getDefault().removeStickyEvent(event);
    }
    /**
     * Moves the pending check to 1000 ms after this broadcast, but only while safetyCheck is armed
     * and the check has not yet run.
     */
    private final BroadcastReceiver safetyCheckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!getPreferences(MODE_PRIVATE).getBoolean("first_safety_check", false)) {
                if (safetyCheck) {
                    handler.removeCallbacks(safetyCheckRunnable);
                    handler.postDelayed(safetyCheckRunnable, 1000);
                }
            }
        }
    };

    /**
     * Armed by safetyCheckExec and cleared when the runnable fires, so a broadcast after that
     * point does nothing.
     */
    private boolean safetyCheck = false;
    /**
     * One main-looper handler serves both scheduling paths, so removeCallbacks in either one
     * cancels a post made by the other.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Clears the flag before navigating, so each arming runs the check at most once; off Wi-Fi
     * nothing opens and a later resume arms it again.
     */
    private final Runnable safetyCheckRunnable = () -> {
        if (safetyCheck) {
            safetyCheck = false;
            goToFirstGuideSafetyCheck();
        }
    };

    /**
     * Starts MainService with the action "start_outside" and a "time" extra of 5.
     */
    private void startMainService() {
        Intent intent = new Intent(this, MainService.class);
        intent.setAction("start_outside");
        intent.putExtra("time", 5);
        startService(intent);
    }

    /**
     * 距离上次请求新版本配置是否已超过配置的间隔（分钟）
     */
    private boolean getIfNeedRequestUpdateConfig() {
        long now = System.currentTimeMillis();
        long lastRequestTime = getConfig().getLong("request_update_config_time_stamp", 0L);
        // No stored time means no fetch has ever completed, so a fetch is always needed.
        if (lastRequestTime == 0L) {
            return true;
        }
        // The interval is in minutes, default 60, which is 3,600,000 ms: a fetch 61 minutes ago
        // triggers a new one and one 59 minutes ago does not. Multiplying by 1000L makes the final
        // product a long.
        return now - lastRequestTime > getConfig().getInt("update_interval_minutes", 60) * 60 * 1000L;
    }

    private void putRequestUpdateConfigInterval(int minutes) {
        getConfig().edit().putInt("update_interval_minutes", minutes).apply();
    }

    /**
     * 根据更新类型显示版本更新弹窗：1 强制更新，2 每个新版本提示一次，3 每天提示一次
     */
    private void checkAndShowUpdateDialog() {
        // Blocks a second dialog while one is showing and for one second after it is cancelled.
        if (isFromDialogCancel) {
            return;
        }
        // Nothing shows unless AppUtils.compareWithNewVersionName accepts the stored new version
        // name.
        if (!AppUtils.compareWithNewVersionName(this, getNewVersion())) {
            return;
        }
        int updateType = getUpdateType();
        // Type 1 is forced and shows on every check; type 2 shows once per version name and needs
        // checkAppUpdateBean from this instance; type 3 shows once per calendar day, and a stored
        // 0 counts as not today.
        if (updateType == 1) {
            showUpdateDialog(1);
        } else if (updateType == 2) {
            if (checkAppUpdateBean != null
                    && !TextUtils.equals(getLastUpdateDialogVersion(), checkAppUpdateBean.getVersionInfo().getVname())) {
                saveLastUpdateDialogVersion(checkAppUpdateBean.getVersionInfo().getVname());
                showUpdateDialog(0);
            }
        } else if (updateType == 3) {
            if (!DateUtils.isToday(getLastUpdateDialogTimeStamp())) {
                putLastUpdateDialogTimeStamp();
                showUpdateDialog(0);
            }
        }
    }

    /**
     * forcedStatus is 1 for forced updates and 0 otherwise; isFromDialogCancel is set as soon as
     * the dialog shows and cleared one second after a cancel.
     */
    private void showUpdateDialog(int forcedStatus) {
        UpdataVersionDialog updateDialog = UpdataVersionDialog.getInstance(this, "WiFiKey_tools_wifi_update_dialog_ok");
        updateDialog.setDesc(getUpdateDialogContent()).setUpdateUrl(getUpdateDialogUrl()).forcedUpdatesStatus(forcedStatus).show();
        isFromDialogCancel = true;
        // 弹窗取消后稍等片刻才允许再次弹出
        updateDialog.setOnCancelListener(dialogInterface -> new Handler(Looper.getMainLooper())
                .postDelayed(() -> isFromDialogCancel = false, 1000L));
        AnalyticsUtils.log3("WiFiKey_tools_wifi_update_dialog");
    }

    private boolean isFromDialogCancel = false;

    /**
     * The default 0 matches no update type, so no dialog appears until a config has been stored.
     */
    private int getUpdateType() {
        return getConfig().getInt("update_type", 0);
    }

    private void putUpdateType(int type) {
        getConfig().edit().putInt("update_type", type).apply();
    }

    private void saveLastUpdateDialogVersion(String version) {
        getConfig().edit().putString("last_update_version", version).apply();
    }

    private String getLastUpdateDialogVersion() {
        return getConfig().getString("last_update_version", "");
    }

    private void saveNewVersion(String version) {
        getConfig().edit().putString("new_version", version).apply();
    }

    private String getNewVersion() {
        return getConfig().getString("new_version", "");
    }

    private long getLastUpdateDialogTimeStamp() {
        return getConfig().getLong("last_update_time_stamp", 0L);
    }

    private void putLastUpdateDialogTimeStamp() {
        getConfig().edit().putLong("last_update_time_stamp", System.currentTimeMillis()).apply();
    }

    private String getUpdateDialogContent() {
        return getConfig().getString("update_content", "");
    }

    private void putUpdateDialogContent(String content) {
        // Concatenating with "" stores the text "null" for a null value instead of removing the
        // key; putUpdateDialogUrl does the same.
        getConfig().edit().putString("update_content", "" + content).apply();
    }

    private String getUpdateDialogUrl() {
        return getConfig().getString("update_url", "");
    }

    private void putUpdateDialogUrl(String url) {
        getConfig().edit().putString("update_url", "" + url).apply();
    }

    /**
     * getPreferences gives a file private to this activity class, holding the update keys and
     * first_safety_check.
     */
    private SharedPreferences getConfig() {
        return getPreferences(MODE_PRIVATE);
    }

    private void requestPermiss() {

    }

    public void initMobadsPermissions() {

    }

    /**
     * Sends the whole task to the background on the "com.action.tasktoback" action, or when system
     * dialogs close with the reason "homekey". With false, moveTaskToBack acts only when this
     * activity is the root of its task.
     */
    public class ListenerLockerCeateReceiver extends BroadcastReceiver {

        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        public void register(Context context) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.action.tasktoback");
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(this, intentFilter);
        }

        /**
         * Swallows the exception thrown when the receiver is not registered, so a repeated call
         * has no effect.
         */
        public void unregister(Context context) {
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {

            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent with no action is ignored before any comparison.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.action.tasktoback")) {
                moveTaskToBack(false);
            } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason == null)
                    return;
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    moveTaskToBack(false);
                }


            }
        }
    }

    private ListenerLockerCeateReceiver lockerCeateReceiver;

    private void setupNotificationListener() {

    }

    private void showCleanGuide(boolean three) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void getPermissionGuide(PermissionGuideEvent permissionGuideEvent) {
        permissionGuideEvent.isCanPermissionGuide();
    }

    private boolean showOpenVipDg() {
        SPUtils.getInstance().getLong("ad_vip_dialog_times", 0L);
        SPUtils.getInstance().getInt("function_switch_vip", 1);
        return false;
    }


}
