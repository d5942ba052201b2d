/*
 * Gives every screen a context field, a receiver that finishes it on the close-all action, and a
 * shared back path. Back pops the fragment back stack when the screen has fragments. Otherwise it
 * finishes, first opening MainActivity with the screen's name when this is the task's root and not
 * MainActivity itself. The receiver is registered in onCreate and unregistered in onDestroy, so
 * subclasses must call through to both.
 */
package com.hs.tools.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hs.tools.main.MainActivity;

/**
 * Base of the app's screens. Back goes through onBackPressedSupport; every screen finishes on the
 * close-all broadcast that ExitDialogActivity sends.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static final String ACTION_CLOSE_ALL_ACTIVITIES = "com.hoyuwei.csqlds_CLOSE_ALL_ACTIVITIES";

    protected Context mContext;

    private final BroadcastReceiver closeAllReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Paired with the unregister in onDestroy; unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        registerReceiver(closeAllReceiver, new IntentFilter(ACTION_CLOSE_ALL_ACTIVITIES));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeAllReceiver);
    }

    protected abstract String getActivityName();

    /**
     * True when the screen stacks fragments that back pops first.
     */
    protected abstract boolean hasFragment();

    public void setActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
    }

    /**
     * Whether leaving this screen, when nothing lies under it, opens the main screen.
     */
    public boolean isNeedLaunchMain() {
        return !(this instanceof MainActivity);
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        // Each back press pops one fragment entry, and the activity finishes only once the stack
        // is empty.
        if (hasFragment() && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        // When nothing lies beneath this screen in its task, MainActivity is started before
        // finishing, so back leads to the main screen instead of out of the app.
        if (isTaskRoot() && isNeedLaunchMain()) {
            MainActivity.start(this, getActivityName());
        }
        finish();
    }

    protected void setStatusBarColor(int color) {
        // Status bar colour needs API 21, and below that this does nothing. The translucent flag
        // is cleared and the bar-background flag set because setStatusBarColor only takes effect
        // with them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
