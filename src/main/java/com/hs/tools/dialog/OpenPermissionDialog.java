/*
 * Shows the permission notice with a single go-open button; every way of closing it ends in the
 * canceled callback.
 */
package com.hs.tools.dialog;

import android.app.Activity;
import android.os.Bundle;

import ks.tools.wifi.R;

/**
 * Tells that permissions are missing; once it closes, the canceled callback asks for them.
 */
public class OpenPermissionDialog extends ConfirmDialog {

    public interface CanceledCallback {
        void onCanceled();
    }

    private CanceledCallback canceledCallback;

    public OpenPermissionDialog(Activity activity) {
        super(activity);
        // A dismiss listener rather than a cancel one: the button, back and an outside touch all
        // end here, since cancel also dismisses.
        setOnDismissListener(dialog -> {
            if (canceledCallback != null) {
                canceledCallback.onCanceled();
            }
        });
    }

    public OpenPermissionDialog setCanceledCallback(CanceledCallback canceledCallback) {
        this.canceledCallback = canceledCallback;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null left action hides the left button, and 0 is its unused text.
        showContent(getContext().getText(R.string.core_open_permission_title),
                getContext().getText(R.string.core_open_permission_content), 0, null, R.string.core_go_open, v -> dismiss());
    }
}
