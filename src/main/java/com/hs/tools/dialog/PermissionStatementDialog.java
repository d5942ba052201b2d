/*
 * Shows the privacy statement with the app name filled into its text; disagree runs onCancel and
 * agree runs onConfirmed, each after dismissing.
 */
package com.hs.tools.dialog;

import android.app.Activity;
import android.os.Bundle;

import ks.tools.wifi.R;

/**
 * The first-run privacy statement: agree or not, nothing else closes it.
 */
public class PermissionStatementDialog extends ConfirmDialog {

    public interface ConfirmedCallback {
        void onConfirmed();

        void onCancel();
    }

    /**
     * Required: both buttons call it without a null check.
     */
    private final ConfirmedCallback callback;

    public PermissionStatementDialog(Activity activity, ConfirmedCallback callback) {
        super(activity);
        this.callback = callback;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app_name fills the statement's format argument.
        showContent(getContext().getText(R.string.core_permission_statement_title), getContext().getString(
                R.string.core_permission_statement_content, getContext().getString(R.string.app_name)),
                R.string.core_disagree, v -> {
                    // Dismiss first, then report, in the same order as PermissionDialog.
                    dismiss();
                    callback.onCancel();
                }, R.string.core_agree, v -> {
                    dismiss();
                    callback.onConfirmed();
                });
    }
}
