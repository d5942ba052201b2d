/*
 * Builds the call-end screen once in onCreate: a close button that finishes it, and a native ad
 * loaded into fl_ad with two slot ids.
 */
package com.tools.lock.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tools.lock.R;
import com.tools.lock.ad.AdCodeId;
import com.tools.lock.ad.AdsShowHelper;

/**
 * Shown when a call ends: the notice, an ad and a close button.
 */
public class PhoneCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_call);
        // Close only finishes this screen, and nothing is saved or sent.
        findViewById(R.id.ic_close).setOnClickListener(v -> finish());
        AdsShowHelper.getInstance().showNativeAds(findViewById(R.id.fl_ad), this,
                AdCodeId.FEED_NATIVE_CALL_DOWN, AdCodeId.FEED_NATIVE_CALL_DOWN_TWO);
    }
}
