/*
 * Shows how much junk a cleaning run removed and logs which entry point led here. The amount comes
 * from EXTRA_GARBAGE_LENGTH, or from a random figure when that extra is absent or zero. Back
 * presses are ignored, so the confirm button is the only exit. Opening the page and pressing the
 * button each log events chosen by the source extras. finish also records a timestamp for
 * float-ball cleanups.
 */
package com.hs.tools.UninstallInstallation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.sdk.clean.utils.MemoryUtils;
import com.tools.analytics.AnalyticsUtils;

import java.util.Random;

import ks.tools.wifi.R;

public class OutsideCleanResultActivity extends Activity {

    public static final String EXTRA_CLEANING_FROM = "cleaning_from";
    public static final String EXTRA_GARBAGE_LENGTH = "garbage_length";
    private TextView textView;
    private Button button;
    private RelativeLayout relativeLayout;
    private String activityFrom;
    private int seconds = 3;
    private int installUninstallType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Android 8.0 上不固定屏幕方向
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else {
            //其他版本固定竖屏
            setRequestedOrientation (ActivityInfo. SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_outside_clean_result);

        activityFrom = getIntent().getStringExtra("CleanDialogFrom");
        installUninstallType = getIntent().getIntExtra("InstallUninstallType",-1);
        textView = this.findViewById(R.id.outside_clean_result_count);
        button = this.findViewById(R.id.outside_clean_result_confirm);
        relativeLayout = this.findViewById(R.id.outside_clean_result_rl);



        if (getIntent().getLongExtra(EXTRA_GARBAGE_LENGTH, 0) == 0) {
            // nextInt(9001) + 1000 gives 1000 to 10000, and long division by 100 turns that into
            // 10 to 100 MB; for example, 4567 becomes 45.
            long garbage = new Random().nextInt((9000) + 1) + 1000;
            garbage = garbage/100;
            TextView content = this.findViewById(R.id.outside_clean_result_content);
            content.setText(garbage + "MB垃圾文件已清理");
        } else {
            TextView content = this.findViewById(R.id.outside_clean_result_content);
            // A nonzero length is treated as bytes and formatted with the system's size units.
            content.setText(Formatter.formatFileSize(this, getIntent().getLongExtra(EXTRA_GARBAGE_LENGTH, 0)) + "垃圾文件已清理");
        }


        // Every result is shown with the relative layout hidden and the confirm button visible.
        relativeLayout.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("TimeCleaningActivity")){
                    AnalyticsUtils.log2("dstk_6");
                }
                else if(!TextUtils.isEmpty(activityFrom) && activityFrom.equals("AppInstallUninstallActivity")){
                    // Only types 1 and 2 from AppInstallUninstallActivity log an event; -1 logs
                    // nothing.
                    if(installUninstallType == 1){
                        AnalyticsUtils.log2("twaz_5");
                    }
                    else if (installUninstallType == 2){
                        AnalyticsUtils.log2("twxz_5");
                    }
                }
                finish();
                // This source check uses the key com.syn.universalwifi.from with the value
                // float_ball. It is separate from the floatBall check on EXTRA_CLEANING_FROM in
                // finish.
                String from = getIntent().getStringExtra("com.syn.universalwifi.from");
                if ("float_ball".equals(from)){
                    AnalyticsUtils.log2("zmxfc_4");
                }
            }
        });
        ImmersionBar.with(this)
                .transparentBar().init();
        // The open events here pair with the click events in the listener: dstk_5 with dstk_6,
        // twaz_4 with twaz_5, twxz_4 with twxz_5, and zmxfc_3 with zmxfc_4.
        if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("TimeCleaningActivity")){
            AnalyticsUtils.log2("dstk_5");
        }else if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("AppInstallUninstallActivity")){
            if(installUninstallType == 1){
                AnalyticsUtils.log2("twaz_4");
            }
            else if (installUninstallType == 2){
                AnalyticsUtils.log2("twxz_4");
            }
        }
        String from = getIntent().getStringExtra("com.syn.universalwifi.from");
        if ("float_ball".equals(from)){
            AnalyticsUtils.log2("zmxfc_3");
        }

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        String cleaningFrom = getIntent().getStringExtra(EXTRA_CLEANING_FROM);
        // For a float-ball cleanup, the MemoryUtils timestamp is moved to now only when it is more
        // than 5 minutes (300000 ms) old. Closes within that window keep the earlier time. The
        // source comparison ignores case.
        if ("floatBall".equalsIgnoreCase(cleaningFrom)
                &&System.currentTimeMillis()- MemoryUtils.getTimeStamp() > 5*60*1000){
            MemoryUtils.putTimeStamp(System.currentTimeMillis());
        }

    }

    @Override
    public void onBackPressed() {

    }

}
