/*
 * Shows the intro screen: a text whose trailing privacy policy part is a tappable link, and a
 * start button that records the start and opens the main page. On create it asks for permissions
 * through StartActivityPermissionsDispatcher, which calls checkPermission once they are granted.
 */
package com.hs.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hs.tools.base.BaseActivity;
import com.hs.tools.main.MainActivity;
import com.hs.tools.util.Utils;
import com.hs.tools.view.URLSpanEx;
import com.library.common.cache.SPUtils;

import ks.tools.wifi.R;

/**
 * 介绍首页
 */
public class StartActivity extends BaseActivity {

    private TextView mTvStartText;
    private Button mBtnStart;

    public static void start(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity_detail);


        initViews();
        // Needs the views from initViews; calling it earlier would leave mTvStartText and
        // mBtnStart null.
        setupPrivacy();
        StartActivityPermissionsDispatcher.checkPermissionWithPermissionCheck(this);
    }

    private void initViews() {
        mTvStartText = findViewById(R.id.tv_start_text);
        mBtnStart = findViewById(R.id.btn_start);


    }


    /**
     * The link spans from the end of the prefix to the end of the whole string; a 10-char prefix
     * and a 6-char policy label give a span of 10 to 16. LinkMovementMethod is what makes the span
     * respond to taps.
     */
    private void setupPrivacy() {
        String leftDesc = Utils.getApp().getString(R.string.splash_desc_prefix);
        String rightDesc = Utils.getApp().getString(R.string.splash_desc_privacy_policy);
        String all = leftDesc + rightDesc;

        SpannableString ss = new SpannableString(all);
        final URLSpanEx span = new URLSpanEx("http://app.example/privacy/pp.html");
        ss.setSpan(span, leftDesc.length(), all.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvStartText.setText(ss);

        mTvStartText.setMovementMethod(LinkMovementMethod.getInstance());
        mBtnStart.setOnClickListener(l -> {
            // The flag is written before the main page is started, so it is already set when the
            // new page opens.
            SPUtils.getInstance().put("key_is_started", true);
            launchMain();
        });

    }

    private void launchMain() {
        MainActivity.start(this, "");
        finish();
    }

    /**
     * Package-private so that the dispatcher in this package can call it, either directly or after
     * the permissions are granted.
     */
    void checkPermission() {

    }

    @Override
    public void onBackPressedSupport() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to the dispatcher, which only handles its own request code.
        StartActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected String getActivityName() {
        return "StartActivity";
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }
}
