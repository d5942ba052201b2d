/*
 * Keeps one process-wide instance on the application context. startTask registers a TsReceiver for
 * screen, battery, power, system-dialog, connectivity and package events, and a
 * NetWorkChangReceiver for Wi-Fi and connectivity changes. It does this only on the first call.
 * startHomeKeyTask opens the full-screen ad page through BackEngine.
 */
package com.hs.tools.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.hs.tools.activity.FullScreenAdActivity;
import com.hs.tools.service.NetWorkChangReceiver;
import com.tools.lock.manager.BackEngine;

/**
 * Registers at run time the receivers the app listens to while it runs, once per process.
 */
public class TaskHandler {

    private static TaskHandler mInstance;
    private final Context mContext;
    private boolean started = false;

    private TaskHandler(Context context) {
        // The application context lets the static singleton outlive any Activity or Service that
        // first asked for it.
        mContext = context.getApplicationContext();
    }

    public static synchronized TaskHandler getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TaskHandler(context);
        }
        return mInstance;
    }

    public synchronized void startTask() {
        // Without this flag each start of MainService would register the receivers again and every
        // broadcast would arrive more than once.
        if (started) {
            return;
        }
        started = true;
        // One TsReceiver instance serves both filters.
        TsReceiver tsReceiver = new TsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        mContext.registerReceiver(tsReceiver, filter);
        // Package broadcasts carry a package: data uri, so they need a filter with that scheme.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Both package actions are delivered only to filters with the package scheme.
        packageFilter.addDataScheme("package");
        mContext.registerReceiver(tsReceiver, packageFilter);

        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity changes reach both receivers.
        mContext.registerReceiver(new NetWorkChangReceiver(), netFilter);
    }

    /**
     * Opens the full-screen ad page for the ad id after the home key.
     */
    public void startHomeKeyTask(String id) {
        // The ad id travels in the "xx" extra; NEW_TASK is required because mContext is not an
        // Activity.
        Intent intent = new Intent(mContext, FullScreenAdActivity.class);
        intent.putExtra("xx", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BackEngine.getInstance().startActivity(mContext, intent);
    }
}
