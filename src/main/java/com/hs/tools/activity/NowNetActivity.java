/*
 * Shows a single result screen with a random percentage and a confirm button that logs an
 * analytics event and closes it. Back is ignored, so the button is the exit this code offers.
 */
package com.hs.tools.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.tools.analytics.AnalyticsUtils;

import java.util.Random;

import ks.tools.wifi.R;

public class NowNetActivity extends Activity {

    private TextView textView;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 26 exactly, the orientation is left unspecified; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_now_net);
        AnalyticsUtils.log2("llljwx_6");
        textView =  findViewById(R.id.outside_clean_result_content);
        button =  findViewById(R.id.outside_clean_result_confirm);
        // nextInt(8) gives 0..7, so the displayed value is 26..33 percent.
        int value = new Random().nextInt(8) + 26;
        textView.setText(value+"%");
        button.setOnClickListener(v->{
            AnalyticsUtils.log2("llljwx_7");
            finish();
        });
    }

    /**
     * This empty override means Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
