package com.hs.tools.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import ks.tools.wifi.R;

/**
 * Asked after the privacy statement is refused: agree, or leave the app.
 */
public class PermissionDialog extends Dialog {

    public interface PermissionConfirmedCallback {
        void onConfirmed();

        void onCancel();
    }

    private final PermissionConfirmedCallback callback;

    public PermissionDialog(Activity activity, PermissionConfirmedCallback callback) {
        super(activity);
        this.callback = callback;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_core_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.core_notice_title);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.core_permission_content);
        TextView exit = findViewById(R.id.btn_left);
        exit.setText(R.string.core_exit);
        exit.setOnClickListener(v -> {
            dismiss();
            callback.onCancel();
        });
        TextView agree = findViewById(R.id.btn_right);
        agree.setText(R.string.core_agree);
        agree.setOnClickListener(v -> {
            dismiss();
            callback.onConfirmed();
        });
    }
}
