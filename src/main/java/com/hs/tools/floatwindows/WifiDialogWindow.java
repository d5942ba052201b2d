/*
 * Manages a single overlay view added through the application's WindowManager. showWifiFloatWindow
 * checks for a Looper and overlay permission, removes any earlier window, then inflates and adds a
 * new one. The view shows the SSID and a testing panel, then swaps in a result panel from stored
 * values. Every exit goes through closeWifiFloatWindow, which removes the view and resets
 * TsReceiver.isShowWifiDialog.
 */
package com.hs.tools.floatwindows;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.tools.activity.NetAccelerationActivity;
import com.hs.tools.activity.SafetyCheckingActivity;
import com.hs.tools.receiver.TsReceiver;
import com.hs.tools.util.WifiUtil;
import com.library.common.cache.SPUtils;
import com.tools.analytics.AnalyticsUtils;

import ks.tools.wifi.R;

/**
 * System overlay twin of WifiDialogActivity, shown when Wi-Fi connects and the overlay permission
 * is granted: the testing panel, then after 2000 ms the fast or slow result panel read from
 * SPUtils, with links to the safety check and the network acceleration.
 */
public class WifiDialogWindow extends RelativeLayout {

    /**
     * The window currently added; it is set only after addView succeeds and cleared only after
     * removeView succeeds.
     */
    private static WifiDialogWindow wifiDialogWindow;

    private WifiDialogWindow(Context context) {
        super(context);
        inflate(context, R.layout.activity_wifi_dialog, this);
        init();
    }

    private void init() {
        TextView tv_wifi_name = findViewById(R.id.tv_wifi_name);
        tv_wifi_name.setText(WifiUtil.getInstance(getContext()).getSSID());
        findViewById(R.id.ll_slow).setVisibility(View.GONE);
        findViewById(R.id.ll_fast).setVisibility(View.GONE);
        findViewById(R.id.rl_testing).setVisibility(View.VISIBLE);
        // showResult runs 2000 ms later on the view's handler; until then only the testing panel
        // shows.
        postDelayed(this::showResult, 2000);
        findViewById(R.id.tv_slow_btn).setOnClickListener(v -> {
            AnalyticsUtils.log3("WiFiKey_external_wifi_speedup");
            open(NetAccelerationActivity.class);
        });
        findViewById(R.id.tv_fast_btn).setOnClickListener(v -> {
            AnalyticsUtils.log3("WiFiKey_external_wifi_safe_measure");
            open(SafetyCheckingActivity.class);
        });
        findViewById(R.id.iv_wifi_close).setOnClickListener(v -> closeWifiFloatWindow(getContext()));
    }

    /**
     * Opens the chosen screen, then removes the overlay so the screen isn't covered.
     */
    private void open(Class<?> activity) {
        Intent intent = new Intent(getContext(), activity);
        // The window holds the application context, so the activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        closeWifiFloatWindow(getContext());
    }

    private void showResult() {
        String wifiName = SPUtils.getInstance().getString("wifi_name");
        String wifiSpeed = SPUtils.getInstance().getString("wifi_speed");
        String wifiShow = SPUtils.getInstance().getString("wifi_show");
        // Each stored value is applied only when non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(wifiName)) {
            ((TextView) findViewById(R.id.tv_speed_name)).setText(wifiName);
            ((TextView) findViewById(R.id.tv_slow_name)).setText(wifiName);
        }
        // The speed text is followed by one fixed phrase on the fast panel and by another on the
        // slow one.
        if (!TextUtils.isEmpty(wifiSpeed)) {
            ((TextView) findViewById(R.id.tv_speed)).setText(wifiSpeed + "网速十分给力");
            ((TextView) findViewById(R.id.tv_slow_speed)).setText(wifiSpeed + "网速不给力");
        }
        if (!TextUtils.isEmpty(wifiShow)) {
            // Only "1" means fast, and any other non-empty value shows the slow panel; with
            // wifi_show empty the testing panel stays up.
            boolean fast = wifiShow.equals("1");
            findViewById(R.id.ll_fast).setVisibility(fast ? View.VISIBLE : View.GONE);
            findViewById(R.id.ll_slow).setVisibility(fast ? View.GONE : View.VISIBLE);
            findViewById(R.id.rl_testing).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back closes on key-up only, so the down event of the same press does nothing here; the
        // event still goes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            closeWifiFloatWindow(getContext());
        }
        return super.dispatchKeyEvent(event);
    }

    public static void showWifiFloatWindow(Context context) {
        // Adding a window needs a thread with a Looper; without one the call just returns.
        if (Looper.myLooper() == null) {
            return;
        }
        // From Android M on, nothing is shown without overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        // Removes any earlier window first, so at most one is showing.
        closeWifiFloatWindow(context);
        WifiDialogWindow window = new WifiDialogWindow(context.getApplicationContext());
        // Flags stay 0, so the window takes key focus and back reaches dispatchKeyEvent.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, apps must use TYPE_APPLICATION_OVERLAY; earlier versions take
            // TYPE_SYSTEM_ALERT.
            wmlp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmlp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmlp.format = PixelFormat.TRANSLUCENT;
        wmlp.gravity = Gravity.CENTER;
        try {
            // addView can throw, for instance when the permission was just withdrawn; then nothing
            // is stored or logged.
            windowManager.addView(window, wmlp);
            wifiDialogWindow = window;
            AnalyticsUtils.log2("WiFiKey_external_wifi_page");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeWifiFloatWindow(Context context) {
        // The flag is reset even when no window is present.
        TsReceiver.isShowWifiDialog = false;
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null && wifiDialogWindow != null) {
            try {
                windowManager.removeView(wifiDialogWindow);
                wifiDialogWindow = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
