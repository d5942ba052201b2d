/*
 * Shows the app version and opens the service agreement or privacy policy in BaseWebViewActivity,
 * logging the page with the ref passed through start. A hidden tap gesture on the channel view
 * runs continuousClick. It keeps a sliding window of tap times in mHits, and once COUNTS taps land
 * within DURATION ms it reveals a channel label, the stored VID and a device identifier.
 */
package com.hs.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.hs.tools.base.BaseActivity;
import com.hs.tools.base.BaseWebViewActivity;
import com.hs.tools.util.StatusBarUtil;
import com.hs.tools.util.SystemUitls;
import com.hs.tools.util.ToastUitl;
import com.library.common.app.AppUtils;
import com.library.common.cache.SPUtils;
import com.tools.analytics.AnalyticsUtils;
import com.tools.universalwifi.toastlib.ToastLib;

import java.util.HashMap;
import java.util.Map;

import ks.tools.wifi.R;
import ks.tools.wifi.databinding.AboutusActivityBinding;

// 关于我们
public class AboutusActivity extends BaseActivity {

    private AboutusActivityBinding mBinding;
    private Map map = new HashMap();

    /**
     * fromRef becomes the "ref" extra, which onCreate logs as the page source.
     */
    public static void start(Context context, String fromRef) {
        Intent intent = new Intent(context, AboutusActivity.class);
        intent.putExtra("ref", fromRef);
        context.startActivity(intent);
    }

    @Override
    protected String getActivityName() {
        return "AboutusPage";
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.aboutus_activity);
        setupToolBar();
        mBinding.aboutusAppVersion.setText(String.valueOf(AppUtils.getAppVersionName()));
        // Both links open the same web page activity; they differ only in the title and url extras
        // and the event logged.
        mBinding.tvService.setOnClickListener(view -> {
            Intent intent = new Intent(AboutusActivity.this, BaseWebViewActivity.class);
            intent.putExtra("type", "服务协议");
            intent.putExtra("url", "https://api.legal-pages.example/agreement/wnwifi/use.html");
            AnalyticsUtils.log2("wd_27");   //我的-服务协议点击
            startActivity(intent);
        });
        mBinding.tvPrivacy.setOnClickListener(view -> {
            Intent intent = new Intent(this, BaseWebViewActivity.class);
            intent.putExtra("type", "隐私政策");
            intent.putExtra("url", "https://api.legal-pages.example/agreement/wnwifi/privacy.html");
            AnalyticsUtils.log2("wd_26");  //我的-隐私政策点击
            startActivity(intent);
        });
        AnalyticsUtils.form2Ref("WiFiKey_tools_about_page", getIntent().getStringExtra("ref"));

        mBinding.clickToChannel.setOnClickListener((view) ->{
           continuousClick(COUNTS, DURATION);
        });
    }

    /**
     *
     * @param counts    点击 N 次
     * @param duration  在 duration 时间内连续点击上述次数即触发
     */
    private void continuousClick(int counts, long duration) {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //为数组最后一位赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // mHits[0] holds the oldest of the last COUNTS tap times. With COUNTS 5 and DURATION 1000,
        // taps at t, t+200, t+400, t+600 and t+800 leave mHits[0]=t, and t >= (t+800)-1000, so the
        // fifth tap fires.
        if (mHits[0] >= (SystemClock.uptimeMillis() - duration) ) {
            // Replacing the array clears the recorded taps, so the window starts over; the toast
            // shows COUNTS because the new array has the same length.
            mHits = new long[counts];//重新初始化数组
            ToastLib.showShortBottomToast(this,"连续点击了"+mHits.length + "次");
            mBinding.aboutChannel.setText("hswifigj_vivo");
            String oaid = SPUtils.getInstance().getString("oaid");
            String vid = com.hs.tools.util.SPUtils.getString("login_vid");
            ToastUitl.showLong("当前设备VID: "+vid);
            // The identifier shown falls back in order: stored oaid, then IMEI, then Android ID,
            // and each is used only when the ones before it are empty.
            if(!TextUtils.isEmpty(oaid)) {
               mBinding.aboutOaid.setText("oaid:"+oaid);
            }else {
                String imei = SystemUitls.getIMEI();
                if(!TextUtils.isEmpty(imei)) {
                    mBinding.aboutOaid.setText("imei:"+imei);

                }else {
                    String aid = SystemUitls.getAndroidId();
                    mBinding.aboutOaid.setText("aid:"+aid);
                }
            }
        }
    }

    private void setupToolBar() {
        mBinding.toolbar.setTitle(R.string.about_us_title);
        StatusBarUtil.darkMode(this, true);
        // Elevation is cleared only from API 21, the level where setElevation exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBinding.toolbar.setElevation(0);

        }
        setSupportActionBar(mBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

    }

    /**
     * Window of the last COUNTS tap uptimes, oldest at index 0; it starts as all zeros.
     */
    long[] mHits = new long[COUNTS];
    static final long DURATION  = 1000;
    static final int COUNTS = 5;

}
