/*
 * Shows short or long toasts with the application context; call from the main thread, as Toast
 * needs a looper.
 */
package com.hs.tools.util;

import android.widget.Toast;

import com.hs.tools.App;

public class ToastUitl {

    public static void showShort(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
