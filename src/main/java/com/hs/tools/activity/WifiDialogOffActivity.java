/*
 * Shows a Wi-Fi disconnected dialog with a native ad and how long the last connection lasted. It
 * launches through NotificationUtil like the connected dialog. onCreate finishes early when
 * PhoneUtil.isInOwnApp returns false; otherwise it fills the views from com.hs.tools.util.SPUtils,
 * loads the ad, cancels the notification and records an impression count and next allowed time.
 * The close icon and onPause clear TsReceiver.isShowWifiDialogOff. getStandardDate turns elapsed
 * milliseconds into a label with a single unit.
 */
package com.hs.tools.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.tools.receiver.TsReceiver;
import com.hs.tools.util.NotificationUtil;
import com.hs.tools.util.PhoneUtil;
import com.library.common.cache.SPUtils;
import com.tools.analytics.AnalyticsUtils;
import com.tools.lock.ad.AdsShowHelper;
import com.jq.ads.sp.AdsSpUtil;

import ks.tools.wifi.R;

public class WifiDialogOffActivity extends Activity {

    private TextView tv_wifi_desc,tv_wifi_name;
    private Context mContext;
    private ImageView ic_close;
    private FrameLayout fl_ad;

    public static void start(Context context) {
        NotificationUtil.notification(getIntent(context), context);
    }

    private static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WifiDialogOffActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_dialog_off);
        if(!PhoneUtil.isInOwnApp(this)){
            finish();
            return;
        }
        // initView() has to come before initData() and showNativeAds(), which use the views it
        // finds.
        initView();
        initData();
        showNativeAds();
        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NotificationUtil.NOTIFICATION_ID);
        AnalyticsUtils.log2("WiFiKey_external_wifi_disconnect_page");
        int outside_wifi_disconnected_imp_num = AdsSpUtil.getInstance(this).getInt("outside_wifi_disconnected_imp_num", 0);
        // The default of 3 minutes becomes 180000 ms and is added to the current time below.
        long disconnectedInterval =  SPUtils.getInstance().getInt("wifi_disconnected_interval_minutes", 3) * 60 * 1000L;
        outside_wifi_disconnected_imp_num++;
        AdsSpUtil.getInstance(this).setInt("outside_wifi_disconnected_imp_num",outside_wifi_disconnected_imp_num);
        AdsSpUtil.getInstance(this).setLong("outside_wifi_disconnected_next_time",System.currentTimeMillis()+disconnectedInterval);
    }

    protected void initView() {
        ic_close = findViewById(R.id.ic_close);
        tv_wifi_name = findViewById(R.id.tv_wifi_name);
        tv_wifi_desc = findViewById(R.id.tv_wifi_desc);
        fl_ad = findViewById(R.id.fl_ad);
    }

    public void showNativeAds() {
        // Skips the ad request if the activity has already been destroyed.
        if ( isDestroyed()){
            return;
        }
        //显示原生广告
        AdsShowHelper.getInstance().showNativeAds(fl_ad,this,"145-E027","145-E028");
    }

    private void initData() {
        mContext = getApplicationContext();
        // A stored connect timestamp; it is replaced below by the elapsed time since that moment.
        long wifiTime = com.hs.tools.util.SPUtils.getLong("wifi_connect_success_time");
        String wifiName = com.hs.tools.util.SPUtils.getString("wifi_connect_name");
        // Values below 1 count as no recorded connect time and are shown as 3 hours elapsed
        // (10800000 ms).
        if(wifiTime<1){
            wifiTime = 3 * 60 * 60 * 1000;
        }else{
            wifiTime = System.currentTimeMillis() - wifiTime;
        }
        tv_wifi_desc.setText(getStandardDate(wifiTime));
        tv_wifi_name.setText(wifiName);
        ic_close.setOnClickListener(v -> {
            AnalyticsUtils.log2("wxdk_2");
            TsReceiver.isShowWifiDialogOff = false;
            finish();
        });
    }

    //监听按下返回键，手机自带返回键、手势识别都不能返回
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        TsReceiver.isShowWifiDialogOff = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Each unit is a rounded-up quotient, and the largest unit whose value minus 1 is above 0
     * picks the label. For 90000 ms, minute = ceil(1500 / 1000.0) = 2, hour = 1 and day = 1, so
     * the minute branch gives 1 minute. A null argument throws NullPointerException on unboxing.
     */
    public static String getStandardDate(Long elapsedMillis) {
        StringBuffer sb = new StringBuffer();
        sb.append("已连接时长：");
        // elapsedMillis / 1000 is long division, so this ceil sees an already truncated value. Below
        // 2000 ms, second - 1 is not above 0.
        long second = (long) Math.ceil(elapsedMillis / 1000);
        // elapsedMillis / 60 is long division before the float divide; 60059 ms gives 1000 /
        // 1000.0 = 1, while 60060 gives 1001 / 1000.0, which rounds up to 2.
        long minute = (long) Math
                .ceil(elapsedMillis / 60 / 1000.0f);
        long hour = (long) Math
                .ceil(elapsedMillis / 60 / 60 / 1000.0f);
        long day = (long) Math
                .ceil(elapsedMillis / 24 / 60 / 60 / 1000.0f);
        if ((day - 1) > 0) {
            if ((day - 1) > 1000){
                sb.append("63天");
            }else{
                sb.append((day - 1) + "天");
            }
        } else if ((hour - 1) > 0) {
            // Reached when the time is above 23 hours but at most 24, where day is still 1; the
            // label then shows one day instead of 23 hours.
            if (hour>=24){
                sb.append("1天");
            }else{
                sb.append((hour - 1) + "小时");
            }

        } else if ((minute - 1) > 0) {
            // minute reaches 60 only when the time is above 59 minutes and at most 60 with hour
            // still 1, so the label shows one hour.
            if (minute == 60) {
                sb.append("1小时");
            } else {
                sb.append((minute - 1) + "分钟");
            }
        } else if ((second - 1) > 0) {
            // second is 60 only for 60000 to 60059 ms, where minute is still 1; this shows one
            // minute instead of 59 seconds.
            if (second == 60) {
                sb.append("1分钟");
            } else {
                sb.append((second - 1) + "秒");
            }
        } else {
            sb.append("刚刚");
        }
        if (!sb.toString().equals("刚刚")){
            sb.append("");
        }
        return sb.toString();
    }


}
