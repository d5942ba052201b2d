/*
 * Shows custom-layout toasts from any thread. Every public entry point funnels into showToast,
 * which posts to the main looper, cancels the toast shown last and inflates a fresh one with the
 * given text, gravity, offsets and duration. Bottom variants sit 90 dp up from the bottom edge via
 * dp2px, and center variants use no offset. The static toast field is the shared state, touched
 * only inside the posted runnable.
 */
package com.tools.universalwifi.toastlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastLib {

    /**
     * Bound to the main looper so toast views are built and shown on the UI thread, whichever
     * thread calls showToast.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 短bottom Toast
     *
     * @param context
     * @param content
     */
    public static void showShortBottomToast(Context context, String content) {
        showToast(context, content, Gravity.BOTTOM, 0, dp2px(context, 90), Toast.LENGTH_SHORT);
    }

    /**
     * 短bottom Toast
     *
     * @param context
     * @param resId   R.string.id
     */
    public static void showShortBottomToast(Context context, int resId) {
        // Resolves the string before delegating, so an unknown resource id throws here on the
        // calling thread.
        String text = context.getResources().getString(resId);
        showShortBottomToast(context, text);
    }

    /**
     * 长bottom Toast
     *
     * @param context
     * @param content
     */
    public static void showLongBottomToast(Context context, String content) {
        showToast(context, content, Gravity.BOTTOM, 0, dp2px(context, 90), Toast.LENGTH_LONG);
    }

    public static void showShortCenterToast(Context context, String content) {
        showToast(context, content, Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);
    }

    public static void showLongCenterToast(Context context, String content) {
        showToast(context, content, Gravity.CENTER, 0, 0, Toast.LENGTH_LONG);
    }


    private static Toast toast;

    /**
     * @param context
     * @param content
     * @param gravity 显示的位置
     * @param xOffset X轴的偏移量
     * @param yOffset Y轴的偏移量
     */
    public static void showToast(Context context, String content, int gravity, int xOffset, int yOffset, final int duration) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous toast first stops rapid calls from queuing; the newest
                // text replaces whatever is still visible.
                if (toast != null) {
                    toast.cancel();
                }
                toast = new Toast(context);
                View layout = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
                TextView toastText = layout.findViewById(R.id.toastlib_text);
                // String.valueOf turns a null content into the text "null" instead of throwing.
                toastText.setText(String.valueOf(content));
                toast.setView(layout);
                // The callers pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
                toast.setDuration(duration);
                toast.setGravity(gravity, xOffset, yOffset);
                toast.show();
            }
        });
    }


    /**
     * dp转化为px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Context context, float dpValue) {
        float scaledDensity = context.getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest: 90 dp at a scaledDensity of 3.0 gives
        // 270.5, cast to 270.
        return (int) (dpValue * scaledDensity + 0.5f);
    }

}
