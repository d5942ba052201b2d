/*
 * Exit-confirmation screen shown as its own activity, with a native ad in fl_ad. onCreate binds
 * the views, loads the ad, wires the cancel and close buttons, and logs the dialog and the user's
 * ad-VIP state. onResume then picks the content. When no cleaning happened today it shows a
 * garbage warning and rewires confirm and close; otherwise it only sends the close-all broadcast.
 * Cancel, a second back press and the cleaned-today case all send that same broadcast action.
 */
package com.hs.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.byteww.wallpaper.WallPaperUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hs.tools.clean.CleanActivity;
import com.hs.tools.clean.scanning.CleanScanningFragment;
import com.hs.tools.event.ScanGuideEvent2;
import com.hs.tools.main.home.HomeRepository;
import com.hs.tools.util.AppConfigUtil;
import com.hs.tools.util.WifiUtil;
import com.sdk.clean.utils.ConvertUtils;
import com.tools.analytics.AnalyticsUtils;
import com.tools.lock.ad.AdsShowHelper;

import ks.tools.wifi.R;

import org.greenrobot.eventbus.EventBus;

public class ExitDialogActivity extends Activity {


    /**
     * Set on the first back press and never reset, so every later press sends the close-all
     * broadcast.
     */
    private boolean isBackPressed = false;

    private ImageView headIcon;
    private TextView tv_head;
    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private ViewGroup fl_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ImmersionBar.with(this)
                .transparentBar().init();

        setContentView(R.layout.activity_exit_dialog);

        headIcon = findViewById(R.id.dialog_exit_icon);
        tv_head = findViewById(R.id.dialog_exit_title);
        tv_content = findViewById(R.id.dialog_exit_content);
        tv_cancel = findViewById(R.id.dialog_exit_cancel);
        tv_confirm = findViewById(R.id.dialog_exit_confirm);
        fl_ad = findViewById(R.id.fl_ad);

        showNativeAds();

        // Cancel sends the task to the background, broadcasts close-all and posts ScanGuideEvent2
        // on the default EventBus. The extra event is logged only while the wallpaper service is
        // alive.
        tv_cancel.setOnClickListener(v -> {
            moveTaskToBack(true);
            sendBroadcast(new Intent("com.hoyuwei.csqlds_CLOSE_ALL_ACTIVITIES"));
            if (WallPaperUtils.INSTANCE.isServiceAlive(ExitDialogActivity.this)) {
                AnalyticsUtils.log2("qxkqqk_8");

            }
            EventBus.getDefault().post(new ScanGuideEvent2());

        });

        // The default close handler goes to the home screen; onResume replaces it with a finishing
        // handler when the cleanup prompt is shown.
        findViewById(R.id.dialog_exit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        });

        if (AppConfigUtil.isInAdVipState()) {//条件都满足是vip
            AnalyticsUtils.log3("WiFiKey_app_quit_vip_subscribe_isnt", "member", "true");
        } else {
            AnalyticsUtils.log3("WiFiKey_app_quit_vip_subscribe_isnt", "member", "false");
        }

        AnalyticsUtils.log3("WiFiKey_app_quit_dialog");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // hasCleanedToday decides the whole content. When it returns true, no texts or confirm
        // handler are set here and only the close-all broadcast is sent.
        if (!CleanScanningFragment.hasCleanedToday(this)) {
            headIcon.setImageResource(R.drawable.detain_icon_garbage);
            tv_head.setText("确认退出？");
            // The size comes from HomeRepository.garbageLength, read at each resume and formatted
            // with its unit.
            String length = ConvertUtils.byte2MemorySizeWithUnit(HomeRepository.garbageLength) + "垃圾文件";
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("发现超过");
            ssb.append(length);
            ssb.append("，需立即清理避免手机卡顿！");
            // The red span starts at index 4, right after the four-character prefix, and covers
            // the whole size text; for example, a 10-character size text is coloured from index 4
            // to 14.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2727")), 4, 4 + length.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Before any scan the size is unknown (0), so the plain text stands.
            tv_content.setText(HomeRepository.garbageLength > 0 ? ssb : "发现垃圾文件，需立即清理避免手机卡顿！");
            tv_confirm.setText("立即清理");
            // Confirm opens the cleaner and closes this dialog; the click is logged after finish
            // is called, since finish only marks the page to close.
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CleanActivity.start(ExitDialogActivity.this);
                    finish();
                    AnalyticsUtils.log3("WiFiKey_app_quit_dialog_clear");
                }
            });

            AnalyticsUtils.log2("tc_1");//退出软件退出弹窗曝光
            // Logs the automatic-connect event only when the current SSID is non-empty and does
            // not contain "unknow", then logs the confirm event and finishes.
            findViewById(R.id.dialog_exit_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(WifiUtil.getInstance(ExitDialogActivity.this).getSSID())
                            && !WifiUtil.getInstance(ExitDialogActivity.this).getSSID().contains("unknow")) {
                        AnalyticsUtils.log3("WiFiKey_tools_wifi_connect_automatic");
                    }
                    AnalyticsUtils.log3("WiFiKey_app_quit_dialog_ok");//退出软件退出弹窗
                    finish();
                }
            });
        } else {
            sendBroadcast(new Intent("com.hoyuwei.csqlds_CLOSE_ALL_ACTIVITIES"));
        }
    }


    @Override
    public void onBackPressed() {
        // The first press shakes the dialog background instead of leaving; any later press
        // broadcasts close-all.
        if (!isBackPressed) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.usage_permission_wizard_button_shake);
            findViewById(R.id.dialog_exit_background).startAnimation(animation);
            isBackPressed = true;
        } else {
            sendBroadcast(new Intent("com.hoyuwei.csqlds_CLOSE_ALL_ACTIVITIES"));
        }
    }

    /**
     * Loads a native ad into fl_ad through AdsShowHelper, passing the two placement id strings as
     * given.
     */
    public void showNativeAds() {

        AdsShowHelper.getInstance().showNativeAds(fl_ad, ExitDialogActivity.this, "145-E017", "145-E018");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
