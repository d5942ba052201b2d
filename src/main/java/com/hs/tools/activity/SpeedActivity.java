/*
 * Runs one speed test when the screen opens and another on each tap of the start button, resetting
 * the labels and bars first. SpeedManager reports the delay through one listener and the download
 * through another. The download listener updates the speed text and a bar scaled against the
 * timeout. finishSpeed re-enables the button, which stays disabled while a test runs so it can't
 * start a second one.
 */
package com.hs.tools.activity;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.speedlib.SpeedManager;
import com.hs.speedlib.listener.SpeedListener;
import com.hs.speedlib.utils.ConverUtil;
import com.hs.tools.base.BaseActivity;

import ks.tools.wifi.R;

/**
 * 网络测速: measures the delay and the download speed against the wifi.speed.host host and shows
 * them with their progress.
 */
public class SpeedActivity extends BaseActivity {

    /**
     * Passed as the test's timeout and also used to scale elapsed time into the speed bar's
     * percentage.
     */
    private static final int SPEED_TIME_OUT = 10000;

    private TextView tv_delay, tv_speed, tv_speed_unit, tv_start;
    private ProgressBar pb_delay, pb_speed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed);
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackPressed());
        tv_delay = findViewById(R.id.tv_delay);
        tv_speed = findViewById(R.id.tv_speed);
        tv_speed_unit = findViewById(R.id.tv_speed_unit);
        tv_start = findViewById(R.id.tv_start);
        pb_delay = findViewById(R.id.pb_delay);
        pb_speed = findViewById(R.id.pb_speed);
        tv_start.setOnClickListener(v -> startSpeed());
        startSpeed();
    }

    private void startSpeed() {
        tv_start.setEnabled(false);
        tv_start.setText("测速中…");
        tv_delay.setText("--");
        tv_speed.setText("--");
        tv_speed_unit.setText("");
        pb_delay.setProgress(0);
        pb_speed.setProgress(0);
        new SpeedManager.Builder()
                .setNetDelayListener(delay -> {
                    // A negative delay shows the timeout text instead of milliseconds. Either way
                    // the delay bar jumps straight to full, since no partial progress is reported.
                    tv_delay.setText(delay < 0 ? "超时" : delay + "ms");
                    pb_delay.setProgress(100);
                })
                .setSpeedListener(new SpeedListener() {
                    @Override
                    public void speeding(long totalRxBytes, long time) {
                        showSpeed(totalRxBytes);
                        // Elapsed time as a percentage of SPEED_TIME_OUT, capped at 100: 2500 out
                        // of 10000 gives 25, and anything past the timeout stays at 100.
                        pb_speed.setProgress((int) Math.min(100, time * 100 / SPEED_TIME_OUT));
                    }

                    @Override
                    public void finishSpeed(long totalRxBytes, long time) {
                        showSpeed(totalRxBytes);
                        pb_speed.setProgress(100);
                        tv_start.setEnabled(true);
                        tv_start.setText("重新测速");
                    }
                })
                .setPindCmd(System.getProperty("wifi.speed.host", "61.135.169.125"))
                .setSpeedCount(100)
                .setSpeedTimeOut(SPEED_TIME_OUT)
                .builder()
                .startSpeed();
    }

    private void showSpeed(long speed) {
        // Element 0 of the result goes to the number view and element 1 to the unit view.
        String[] s = ConverUtil.fomartSpeed(speed);
        tv_speed.setText(s[0]);
        tv_speed_unit.setText(s[1]);
    }

    @Override
    protected String getActivityName() {
        return "SpeedActivity";
    }

    @Override
    protected boolean hasFragment() {
        // No fragments, so back skips the fragment stack and goes straight to finishing, or to
        // MainActivity when this is the task's root.
        return false;
    }
}
