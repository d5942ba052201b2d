package com.hs.tools.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ks.tools.wifi.R;

/**
 * Tells that permissions are missing; once it closes, the canceled callback asks for them.
 */
public class OpenPermissionDialog extends Dialog {

    public interface CanceledCallback {
        void onCanceled();
    }

    private CanceledCallback canceledCallback;

    public OpenPermissionDialog(Activity activity) {
        super(activity);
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_core_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.core_open_permission_title);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.core_open_permission_content);
        findViewById(R.id.btn_left).setVisibility(View.GONE);
        TextView open = findViewById(R.id.btn_right);
        open.setText(R.string.core_go_open);
        open.setOnClickListener(v -> dismiss());
    }
}
