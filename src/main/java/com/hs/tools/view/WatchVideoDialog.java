/*
 * Reuses the shared confirm layout and fills its title, body and two buttons in onCreate, so the
 * texts exist only once the dialog is shown. The listener is fixed at construction and fires once
 * for each tap of the right button.
 */
package com.hs.tools.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import ks.tools.wifi.R;

/**
 * Offers a reward video for a VIP trial: cancel closes it, watch closes it and tells the listener.
 */
public class WatchVideoDialog extends Dialog {

    public interface ClickListener {
        void onClick();
    }

    private final ClickListener mListener;

    public WatchVideoDialog(Activity activity, ClickListener listener) {
        super(activity);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_core_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.watch_video_title);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.watch_video_content);
        TextView cancel = findViewById(R.id.btn_left);
        cancel.setText(R.string.core_cancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView watch = findViewById(R.id.btn_right);
        watch.setText(R.string.watch_video_ok);
        watch.setOnClickListener(v -> {
            // Dismiss comes first, so the dialog is already closing when the listener runs. The
            // listener must not be null, or this tap throws.
            dismiss();
            mListener.onClick();
        });
    }
}
