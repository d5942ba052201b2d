/*
 * While the screen is in the foreground, a main-thread Runnable repeats every second. Each run
 * shows the active network's type and name, the traffic totals since boot, and the speed found
 * from the difference to the previous reading. onResume starts the loop and onPause stops it.
 */
package com.hs.tools.networkmonitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.widget.TextView;

import com.hs.speedlib.utils.ConverUtil;
import com.hs.tools.base.BaseActivity;
import com.hs.tools.util.WifiUtil;

import ks.tools.wifi.R;

/**
 * 网络监控: the current network (type and name) and the phone's traffic, totals and speed,
 * refreshed every second while the screen is shown.
 */
public class NetworkMonitorActivity extends BaseActivity {

    private TextView tv_net_type, tv_net_name, tv_rx_total, tv_tx_total, tv_rx_speed, tv_tx_speed;
    /**
     * Bound to the main looper, so the Runnable can touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starting at UNSUPPORTED makes the first tick show "--" speed, because there is no earlier
     * reading yet.
     */
    private long lastRx = TrafficStats.UNSUPPORTED;
    private long lastTx = TrafficStats.UNSUPPORTED;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            showNetwork();
            showTraffic();
            // Reposting itself keeps the loop going until onPause removes it. The one-second gap
            // lets the difference between two readings stand for bytes per second.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * from is stored under two extra keys.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, NetworkMonitorActivity.class);
        intent.putExtra("com.syn.universalwifi.from", from);
        intent.putExtra("ref", from);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_monitor);
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackPressed());
        tv_net_type = findViewById(R.id.tv_net_type);
        tv_net_name = findViewById(R.id.tv_net_name);
        tv_rx_total = findViewById(R.id.tv_rx_total);
        tv_tx_total = findViewById(R.id.tv_tx_total);
        tv_rx_speed = findViewById(R.id.tv_rx_speed);
        tv_tx_speed = findViewById(R.id.tv_tx_speed);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post rather than postDelayed, so the figures appear immediately on return.
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the pending run, which ends the loop.
        handler.removeCallbacks(refresh);
    }

    private void showNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like no connection.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            tv_net_type.setText("未连接网络");
            tv_net_name.setText("");
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            tv_net_type.setText("WiFi");
            tv_net_name.setText(WifiUtil.getInstance(this).getSSID());
        } else {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            tv_net_type.setText("移动数据");
            tv_net_name.setText(tm == null ? "" : tm.getNetworkOperatorName());
        }
    }

    private void showTraffic() {
        long rx = TrafficStats.getTotalRxBytes();
        long tx = TrafficStats.getTotalTxBytes();
        // Totals count all interfaces since boot; UNSUPPORTED means the device does not report
        // them.
        tv_rx_total.setText(rx == TrafficStats.UNSUPPORTED ? "--" : Formatter.formatFileSize(this, rx));
        tv_tx_total.setText(tx == TrafficStats.UNSUPPORTED ? "--" : Formatter.formatFileSize(this, tx));
        tv_rx_speed.setText(speed(lastRx, rx));
        tv_tx_speed.setText(speed(lastTx, tx));
        // The readings are kept for the next tick's speed, even when unsupported.
        lastRx = rx;
        lastTx = tx;
    }

    /**
     * Bytes per second from two readings a second apart.
     */
    private static String speed(long last, long now) {
        // For example, readings of 1,000,000 and then 1,250,000 pass 250,000 to
        // ConverUtil.fomartSpeed; its number and unit parts are joined without a space.
        if (last == TrafficStats.UNSUPPORTED || now == TrafficStats.UNSUPPORTED) {
            return "--";
        }
        String[] s = ConverUtil.fomartSpeed(now - last);
        return s[0] + s[1];
    }

    @Override
    protected String getActivityName() {
        return "NetworkMonitorActivity";
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }
}
