/*
 * Shows a full-screen looping cleaning animation, logs where the page was opened from, and after a
 * fixed delay hands off to OutsideCleanResultActivity. onCreate reads the launch extras into
 * fields, starts the animation and posts timeOutR on the main-thread handler one second later.
 * timeOutR then posts start five seconds after that, and start calls startOutActivity, which
 * forwards the same extras to the result page and finishes. finish and onDestroy both clear
 * pending callbacks on the shared handler, so no leftover runnable opens the result page.
 */
package com.hs.tools.UninstallInstallation;

import android.animation.Animator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.ImmersionBar;
import com.hs.tools.util.NotificationUtil;
import com.tools.analytics.AnalyticsUtils;

import ks.tools.wifi.R;

public class OutsideCleaningActivity extends Activity {

    /**
     * Extra naming a Lottie animation asset; when it is absent or empty, desktop_cleaning.json
     * plays instead. startOutActivity reads it again to pick the launch flags.
     */
    public static final String EXTRA_JSON_NAME = "json_name";
    private LottieAnimationView animationView;

    private String activityFrom;

    /**
     * Stays -1 when the extra is missing; 1 and 2 are the only values that change the analytics
     * branch in onCreate.
     */
    private int installUninstallType = -1;

    /**
     * Bound to the main looper, so timeOutR and start run on the UI thread; the runnables, finish
     * and onDestroy all share this one handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RelativeLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on API level 26 is the orientation left unspecified; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_clean_outside);

        // Opening this page cancels the app notification with id NotificationUtil.NOTIFICATION_ID.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NotificationUtil.NOTIFICATION_ID);
        }
        animationView = findViewById(R.id.clean_outside_lottie);

        activityFrom = getIntent().getStringExtra("CleanDialogFrom");

        installUninstallType = getIntent().getIntExtra("InstallUninstallType", -1);

        rl = findViewById(R.id.rl_outside);
        String jsonName = getIntent().getStringExtra(EXTRA_JSON_NAME);
        if (!TextUtils.isEmpty(jsonName)) {
            animationView.setAnimation(jsonName);
        } else {
            animationView.setAnimation("desktop_cleaning.json");
        }
        // A looping animation never ends on its own, so the page is left through the timed
        // runnables and not through the animator listener.
        animationView.loop(true);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {


            }

            @Override
            public void onAnimationCancel(Animator animator) {


            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animationView.playAnimation();

        ImmersionBar.with(this)
                .transparentBar()
                .init();
        // Source "TimeCleaningActivity" logs one event. Source "AppInstallUninstallActivity" logs
        // the page with an install ref for type 1 or an uninstall ref for type 2, and any other
        // type logs nothing.
        if (!TextUtils.isEmpty(activityFrom) && (activityFrom.equals("TimeCleaningActivity"))) {
            AnalyticsUtils.log2("dstk_4");
        } else {
            if (!TextUtils.isEmpty(activityFrom) && (activityFrom.equals("AppInstallUninstallActivity"))) {

                if (installUninstallType == 1) {
                    AnalyticsUtils.form2Ref("WiFiKey_external_install_uninstall_clean_page", "WiFiKey_external_install_page");

                } else if (installUninstallType == 2) {
                    AnalyticsUtils.form2Ref("WiFiKey_external_install_uninstall_clean_page", "WiFiKey_external_uninstall_page");
                }
            }

        }
        String from = getIntent().getStringExtra("com.syn.universalwifi.from");
        if ("float_ball".equals(from)) {
            AnalyticsUtils.log2("zmxfc_2");
        }

        // First step of the timed chain: the 1 s here plus the 5 s posted by timeOutR opens the
        // result page about 6 s after creation.
        handler.postDelayed(timeOutR, 1000);


    }

    private Runnable timeOutR = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(start, 5 * 1000);
            showDesktopAds();

        }
    };

    private void showDesktopAds() {

    }

    /**
     * The empty body ignores back presses, so the page only leaves through the timed hand-off.
     */
    @Override
    public void onBackPressed() {
    }

    private Runnable start = new Runnable() {
        @Override
        public void run() {
            startOutActivity();
        }
    };

    /**
     * For the float_cleaning.json animation, the result page starts in a fresh task that clears
     * the existing one, stays out of recents and is tagged cleaning_from=floatBall. Any other
     * animation gets only CLEAR_TOP. garbage_length is forwarded as 0 when the incoming intent
     * lacks it.
     */
    public void startOutActivity() {
        Intent intent = new Intent(OutsideCleaningActivity.this, OutsideCleanResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String jsonName = getIntent().getStringExtra(EXTRA_JSON_NAME);
        if ("float_cleaning.json".equals(jsonName)) {
            intent.putExtra("cleaning_from", "floatBall");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        }
        intent.putExtra("CleanDialogFrom", activityFrom);
        intent.putExtra("InstallUninstallType", installUninstallType);
        intent.putExtra("com.syn.universalwifi.from", getIntent().getStringExtra("com.syn.universalwifi.from"));
        intent.putExtra("garbage_length", getIntent().getLongExtra("garbage_length", 0));

        startActivity(intent);
        finish();

    }


    @Override
    public void finish() {
        super.finish();
        // Removing start here stops a delayed runnable from opening a second result page after the
        // page was finished by other means.
        handler.removeCallbacks(start);
        overridePendingTransition(0, 0);
    }

    /**
     * A page destroyed without finish(), as on rotation, drops its pending runnables too, so only
     * the page that is shown opens the result page.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
