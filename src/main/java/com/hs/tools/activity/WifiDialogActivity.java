/*
 * Shows a Wi-Fi connected dialog with a native ad. start() hands an intent to NotificationUtil.
 * onCreate finishes at once when PhoneUtil.isInOwnApp returns false; otherwise it builds the
 * views, loads the ad, wires the buttons, cancels the notification and records impression data. A
 * testing panel shows first, and two seconds later showSpeedResult() reads wifi_name, wifi_speed
 * and wifi_show from SPUtils and swaps in the fast or slow result panel. The close icon, both
 * action buttons and onPause each clear TsReceiver.isShowWifiDialog.
 */
package com.hs.tools.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.hs.speedlib.SpeedManager;
import com.hs.tools.receiver.TsReceiver;
import com.hs.tools.util.NotificationUtil;
import com.hs.tools.util.PhoneUtil;
import com.hs.tools.util.WifiUtil;
import com.library.common.cache.SPUtils;
import com.tools.analytics.AnalyticsUtils;
import com.tools.lock.ad.AdsShowHelper;
import com.jq.ads.sp.AdsSpUtil;
import com.tools.lock.utils.GuideSpUtil;

import ks.tools.wifi.R;

public class WifiDialogActivity extends Activity {

    private TextView tv_wifi_desc,tv_wifi_name, tv_speed_name, tv_speed, tv_slow_name,tv_slow_speed,
            tv_slow_btn, tv_fast_btn;
    private LottieAnimationView lav_wifi_dialog;
    /**
     * Filled from SPUtils in showSpeedResult(); a wifiShow of "1" selects the fast panel, and any
     * other non-empty value selects the slow one.
     */
    private String wifiName,wifiSpeed,wifiShow;
    private SpeedManager speedManager;
    private LinearLayout ll_slow, ll_fast;
    private ImageView iv_close;
    private RelativeLayout rl_testing;
    private Context mContext;
    private static View adView;
    private FrameLayout fl_ad;
    /**
     * Does not open the activity directly: the intent from getIntent() goes to
     * NotificationUtil.notification, and onCreate later cancels NotificationUtil.NOTIFICATION_ID.
     */
    public static void start(Context context) {
        NotificationUtil.notification(getIntent(context), context);
    }

    private static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WifiDialogActivity.class);

        // NEW_TASK lets a non-Activity context launch this, and REORDER_TO_FRONT brings an
        // existing instance forward instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_dialog);
        // On this path no views are built and none of the counters below change.
        if(!PhoneUtil.isInOwnApp(this)){
             finish();
             return;
        }
        // initView() must run first, because showNativeAds() needs fl_ad and initData() sets text
        // and listeners on the views it finds.
        initView();
        showNativeAds();
        initData();
        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NotificationUtil.NOTIFICATION_ID);
        AnalyticsUtils.log2("WiFiKey_external_wifi_page");

        //记录一次关联的wifi引导曝光
        GuideSpUtil.getInstance(getApplicationContext()).setLong("own_wifi_guide_imp",System.currentTimeMillis());
        // With no stored value the count starts from 0, so the first showing writes 1.
        int own_wifi_guide_imp_num = GuideSpUtil.getInstance(getApplicationContext()).getInt("own_wifi_guide_imp_num",0);
        own_wifi_guide_imp_num++;
        GuideSpUtil.getInstance(getApplicationContext()).setInt("own_wifi_guide_imp_num",own_wifi_guide_imp_num);

        int outside_wifi_connected_imp_num = AdsSpUtil.getInstance(this).getInt("outside_wifi_connected_imp_num", 0);
        // Turns minutes into milliseconds; with the default 3 this is 3 * 60 * 1000L = 180000, and
        // the long literal keeps the product in long.
        long interval =  SPUtils.getInstance().getInt("wifi_connected_interval", 3) * 60 * 1000L;
        outside_wifi_connected_imp_num++;
        AdsSpUtil.getInstance(this).setInt("outside_wifi_connected_imp_num",outside_wifi_connected_imp_num);
        // With the default interval this stores now + 180000 ms as the next allowed time.
        AdsSpUtil.getInstance(this).setLong("outside_wifi_connected_next_time",System.currentTimeMillis()+interval);

    }

    protected void initView() {
        lav_wifi_dialog = findViewById(R.id.lav_wifi_dialog);
        tv_wifi_desc = findViewById(R.id.tv_wifi_desc);
        tv_wifi_name = findViewById(R.id.tv_wifi_name);
        tv_speed_name = findViewById(R.id.tv_speed_name);
        tv_speed = findViewById(R.id.tv_speed);
        tv_slow_name = findViewById(R.id.tv_slow_name);
        tv_slow_speed = findViewById(R.id.tv_slow_speed);
        tv_slow_btn = findViewById(R.id.tv_slow_btn);
        tv_fast_btn = findViewById(R.id.tv_fast_btn);
        ll_slow = findViewById(R.id.ll_slow);
        ll_fast = findViewById(R.id.ll_fast);
        rl_testing = findViewById(R.id.rl_testing);
        // Only the testing panel shows until showSpeedResult() picks a result panel.
        ll_slow.setVisibility(View.GONE);
        ll_fast.setVisibility(View.GONE);
        rl_testing.setVisibility(View.VISIBLE);
        iv_close = findViewById(R.id.iv_wifi_close);
        fl_ad = findViewById(R.id.fl_ad);
    }

    private void initData() {
        mContext = getApplicationContext();
        // The SSID shows right away, while the remembered name from SPUtils only appears after the
        // delayed result.
        tv_wifi_name.setText(WifiUtil.getInstance(this).getSSID());
        // Runs on this thread's looper after 2000 ms.
        new Handler().postDelayed(() -> showSpeedResult(), 2000);
        // The slow-result button opens NetAccelerationActivity and clears the shown flag before
        // finishing this dialog.
        tv_slow_btn.setOnClickListener(v -> {
            AnalyticsUtils.log2("llljwx_4");
            AnalyticsUtils.log3("WiFiKey_external_wifi_speedup");
            Intent intent = new Intent(this, NetAccelerationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            TsReceiver.isShowWifiDialog = false;
            finish();
        });
        // The fast-result button does the same with SafetyCheckingActivity.
        tv_fast_btn.setOnClickListener( v -> {
            AnalyticsUtils.log3("WiFiKey_external_wifi_safe_measure");
            Intent intent = new Intent(this, SafetyCheckingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            TsReceiver.isShowWifiDialog = false;
            finish();
        });
        // Only the start event logs; the end, cancel and repeat callbacks are empty.
        lav_wifi_dialog.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AnalyticsUtils.log2("llljwx_2");
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The close icon fades from transparent to opaque once over 6000 ms, and
        // setFillAfter(true) keeps it opaque afterwards.
        Animation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(6000);
        alphaAnim.setRepeatCount(0);
        alphaAnim.setFillAfter(true);
        iv_close.setAnimation(alphaAnim);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TsReceiver.isShowWifiDialog = false;
                AnalyticsUtils.log2("llljwx_3");
                finish();
            }
        });
    }

    //监听按下返回键，手机自带返回键、手势识别都不能返回
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showNativeAds() {
        //显示原生广告
        AdsShowHelper.getInstance().showNativeAds(fl_ad,this,"145-E027","145-E028");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs whenever the activity leaves the foreground, not only when it finishes, so the flag
        // is false even while this dialog stays in the back stack.
        TsReceiver.isShowWifiDialog = false;
    }


    /**
     * When wifi_show is empty, the testing panel stays visible and neither result panel appears.
     * When name or speed is empty, those views keep their layout text.
     */
    private void showSpeedResult(){
        wifiName = SPUtils.getInstance().getString("wifi_name");
        wifiSpeed = SPUtils.getInstance().getString("wifi_speed");
        wifiShow = SPUtils.getInstance().getString("wifi_show");

        if(!TextUtils.isEmpty(wifiName)){
            tv_speed_name.setText(wifiName);
            tv_slow_name.setText(wifiName);
        }
        if(!TextUtils.isEmpty(wifiSpeed)){
            // The same speed string gets a different suffix for each panel, and only the panel
            // chosen below is shown.
            tv_speed.setText(wifiSpeed+"网速十分给力");
            tv_slow_speed.setText(wifiSpeed+"网速不给力");
        }
        if(!TextUtils.isEmpty(wifiShow)){
            if(wifiShow.equals("1")){
                ll_slow.setVisibility(View.GONE);
                ll_fast.setVisibility(View.VISIBLE);
                rl_testing.setVisibility(View.GONE);
            }else{
                ll_slow.setVisibility(View.VISIBLE);
                ll_fast.setVisibility(View.GONE);
                rl_testing.setVisibility(View.GONE);
            }
        }

    }

}
