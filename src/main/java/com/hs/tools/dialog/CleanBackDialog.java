/*
 * Shows the shared confirm layout with a fixed notice title, the given text, and leave and
 * continue buttons that forward to the listener.
 */
package com.hs.tools.dialog;

import android.app.Activity;
import android.os.Bundle;

import ks.tools.wifi.R;

/**
 * Asked when leaving the junk scan with junk left: leave (left) or clean on (right).
 */
public class CleanBackDialog extends ConfirmDialog {

    public interface OnCleanBackDialogListener {
        void onLeftClick();

        void onRightClick();
    }

    private final String content;
    /**
     * May stay null, and then both buttons do nothing; neither button closes the dialog, so the
     * listener must dismiss it.
     */
    private OnCleanBackDialogListener listener;

    public CleanBackDialog(Activity activity, String content) {
        super(activity);
        this.content = content;
    }

    public void setOnCleanBackDialogListener(OnCleanBackDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is read at click time, so it can be set before or after show.
        showContent(getContext().getText(R.string.core_notice_title), content, R.string.core_clean_leave, v -> {
            if (listener != null) {
                listener.onLeftClick();
            }
        }, R.string.core_clean_continue, v -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });
    }
}
