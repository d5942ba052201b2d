/*
 * Holds a single LockReceiverHelp, created on first request by the synchronized getInstance so
 * concurrent callers share one object.
 */
package com.hs.tools.receiver;

import android.content.Context;
import android.content.Intent;

import com.hs.tools.view.LoadAdView;

public class LockReceiverHelp {

    private static LockReceiverHelp mInstance;
    private LoadAdView loadAdView;

    public static synchronized LockReceiverHelp getInstance() {
        if (mInstance == null) {
            mInstance = new LockReceiverHelp();
        }

        return mInstance;
    }

    public void onReceive(Context context, Intent intent, int mScreenState) {

        intent.getAction();
    }

    public void showNativeAds(Context context, TsReceiver.ReceiverListener listener, String showWhere) {
    }
}
