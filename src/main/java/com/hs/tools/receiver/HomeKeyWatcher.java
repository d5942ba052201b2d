/*
 * Watches ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and turns their reason extra into homeKey or
 * recentApps calls on one listener. Callers set the listener with registerReceiver(listener),
 * start receiving with registerReceiver() and stop with unregisterReceiver(); the registered flag
 * ties the last two together.
 */
package com.hs.tools.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher {

    /**
     * True between registerReceiver() and unregisterReceiver(); it keeps unregisterReceiver from
     * unregistering a receiver that was never registered, which Context rejects with
     * IllegalArgumentException.
     */
    public boolean registered = false;
    public Context context;
    public InnerReceiver innerReceiver;
    public IntentFilter intentFilter;
    public homeKeyListener listener;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        innerReceiver = new InnerReceiver(this, null);
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * Only stores the listener; no broadcast arrives until registerReceiver() is called.
     */
    public void registerReceiver(homeKeyListener listener) {
        this.listener = listener;
    }

    public void registerReceiver() {
        if (innerReceiver != null) {
            registered = true;
            context.registerReceiver(innerReceiver, intentFilter);
        }
    }

    public void unregisterReceiver() {
        if (innerReceiver != null && registered) {
            context.unregisterReceiver(innerReceiver);
            registered = false;
        }
    }

    public class InnerReceiver extends BroadcastReceiver {

        public HomeKeyWatcher homeKeyWatcher;

        public InnerReceiver(HomeKeyWatcher homeKeyWatcher,
                             HomeKeyWatcherAccess homeKeyWatcherAccess) {
            this.homeKeyWatcher = homeKeyWatcher;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (homeKeyWatcher.listener != null) {
                        if (reason.equals("homekey")) {
                            homeKeyWatcher.listener.homeKey();
                        } else if (reason.equals("recentapps")) {
                            homeKeyWatcher.listener.recentApps();
                        }
                    }
                }
            }
        }
    }

    public interface homeKeyListener {
        void homeKey();
        void recentApps();
    }

    public class HomeKeyWatcherAccess {

    }

}
