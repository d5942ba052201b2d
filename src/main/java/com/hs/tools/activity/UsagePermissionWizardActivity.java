/*
 * Shows an optional custom title and a shaking button that opens the usage-access settings.
 * Tapping the button sets a flag, so the next onResume, reached on return from settings, finishes
 * this screen. The first onResume after creation leaves the screen open because the flag is still
 * false.
 */
package com.hs.tools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ks.tools.wifi.R;

/**
 * Explains usage access and opens its system settings; on the way back it closes, and the caller
 * checks the access itself.
 */
public class UsagePermissionWizardActivity extends AppCompatActivity {
    private boolean mSettingsOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_permission_wizard);
        // 0 means no title extra was given, so the layout's own title stays.
        int titleRes = getIntent().getIntExtra("com.syn.universalwifi.extra_page_title", 0);
        if (titleRes != 0) {
            ((TextView) findViewById(R.id.tv_usage_permission_wizard_title)).setText(titleRes);
        }
        View go = findViewById(R.id.btn_usage_permission_wizard_go);
        go.startAnimation(AnimationUtils.loadAnimation(this, R.anim.usage_permission_wizard_button_shake));
        go.setOnClickListener(v -> {
            mSettingsOpened = true;
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSettingsOpened) {
            finish();
        }
    }
}
