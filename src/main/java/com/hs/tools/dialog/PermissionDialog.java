/*
 * Two-button confirm whose only exits are its buttons: exit runs onCancel and agree runs
 * onConfirmed.
 */
package com.hs.tools.dialog;

import android.app.Activity;
import android.os.Bundle;

import ks.tools.wifi.R;

/**
 * Asked after the privacy statement is refused: agree, or leave the app.
 */
public class PermissionDialog extends ConfirmDialog {

    public interface PermissionConfirmedCallback {
        void onConfirmed();

        void onCancel();
    }

    /**
     * Required: both buttons call it without a null check.
     */
    private final PermissionConfirmedCallback callback;

    public PermissionDialog(Activity activity, PermissionConfirmedCallback callback) {
        super(activity);
        this.callback = callback;
        // Not cancelable, so back and outside touches can't close it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContent(getContext().getText(R.string.core_notice_title), getContext().getText(R.string.core_permission_content),
                R.string.core_exit, v -> {
                    // Dismissed before the callback, so the dialog is already closing when the
                    // caller acts, for instance by finishing the activity.
                    dismiss();
                    callback.onCancel();
                }, R.string.core_agree, v -> {
                    dismiss();
                    callback.onConfirmed();
                });
    }
}
