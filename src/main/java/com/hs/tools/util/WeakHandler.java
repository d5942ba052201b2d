/*
 * A Handler bound to the main looper, so posted work runs on the UI thread.
 */
package com.hs.tools.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread handler for delayed page steps.
 */
public class WeakHandler extends Handler {
    public WeakHandler() {
        super(Looper.getMainLooper());
    }
}
