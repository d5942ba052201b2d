/*
 * Lets a screen go on only when usage access is granted. checkUsagePermission calls onUsageAccess
 * at once when access is already granted; otherwise it opens a wizard with request code 16 and
 * waits. The answer can come back two ways: onActivityResult re-checks access when the wizard
 * returns, and on API 21 or later an app-op listener reacts to changes made in system settings. On
 * a grant, the listener restarts this activity's own class in a fresh task instead of calling
 * onUsageAccess. onUsageDenial finishes the screen unless a subclass overrides it.
 */
package com.hs.tools.base;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hs.tools.activity.UsagePermissionWizardActivity;
import com.hs.tools.util.UsagePermissionUtils;
import com.hs.tools.util.Utils;
import com.library.common.LogUtils;

public abstract class BaseUsagePermissionActivity extends BaseTransitionActivity {

    private boolean mIsInvoked = false;

    /**
     * Kept so onDestroy can stop the watch; it stays null when no watch was started.
     */
    private AppOpsManager.OnOpChangedListener mOpChangedListener;

    abstract public void onUsageAccess();

    /**
     * The isFinishing check stops a second finish when both the listener and the wizard result
     * report a denial.
     */
    public void onUsageDenial() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Without access, this opens the wizard with request code 16. On API 21+ it also watches the
     * app-op, so a change made in system settings is acted on directly, until this screen is
     * destroyed.
     */
    protected void checkUsagePermission(int titleRes) {

        if (!UsagePermissionUtils.isUsageAccess()) {

            // The service is taken from the application context, the same one onDestroy uses to
            // stop watching.
            AppOpsManager appOps = (AppOpsManager) Utils.getApp().getSystemService(Context.APP_OPS_SERVICE);

            if (appOps != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, getPackageName(),
                        mOpChangedListener = new AppOpsManager.OnOpChangedListener() {
                            @Override
                            public void onOpChanged(String op, String packageName) {
                                if (!mIsInvoked){
                                    mIsInvoked = true;
                                }
                                if (!UsagePermissionUtils.isUsageAccess()) {
                                    LogUtils.d("onOpChanged usage permission denied");
                                    onUsageDenial();
                                } else {
                                    LogUtils.d("onOpChanged usage permission granted");
                                    // mContext.getClass() relaunches the concrete subclass.
                                    // NEW_TASK with CLEAR_TASK drops the current task, this screen
                                    // and the wizard included, so the user lands on a new copy.
                                    Intent intent = new Intent(mContext, mContext.getClass());
                                    intent.putExtra("com.syn.universalwifi.from",getIntent().getStringExtra("com.syn.universalwifi.from"));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // The "permission" extra marks the relaunch as coming from a
                                    // grant.
                                    intent.putExtra("permission","permission");
                                    mContext.startActivity(intent);
                                }
                            }
                        });
            }

            Intent intent = new Intent(this, UsagePermissionWizardActivity.class);
            intent.putExtra("com.syn.universalwifi.extra_page_title", titleRes);
            intent.putExtra("com.syn.universalwifi.from", getIntent().getStringExtra("com.syn.universalwifi.from"));
            startActivityForResult(intent, 16);
        } else {
            onUsageAccess();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a listener registered in checkUsagePermission is unregistered; otherwise the system
        // service would keep a reference to this destroyed activity.
        if (mOpChangedListener != null) {
            ((AppOpsManager) Utils.getApp().getSystemService(Context.APP_OPS_SERVICE)).stopWatchingMode(mOpChangedListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 must match the request code used when the wizard is started.
        if (requestCode == 16) {
            // Access is checked again rather than trusting resultCode, so how the wizard returns
            // does not matter.
            if (UsagePermissionUtils.isUsageAccess()) {
                LogUtils.d("onActivityResult usage permission granted");
                onUsageAccess();
            } else {
                LogUtils.d("onActivityResult usage permission denied");
                onUsageDenial();
            }
        }
    }
}
