package com.hs.tools.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import ks.tools.wifi.R;

/**
 * The first-run privacy statement: agree or not, nothing else closes it.
 */
public class PermissionStatementDialog extends Dialog {

    public interface ConfirmedCallback {
        void onConfirmed();

        void onCancel();
    }

    private final ConfirmedCallback callback;

    public PermissionStatementDialog(Activity activity, ConfirmedCallback callback) {
        super(activity);
        this.callback = callback;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_core_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.core_permission_statement_title);
        ((TextView) findViewById(R.id.tv_content)).setText(getContext().getString(
                R.string.core_permission_statement_content, getContext().getString(R.string.app_name)));
        TextView cancel = findViewById(R.id.btn_left);
        cancel.setText(R.string.core_disagree);
        cancel.setOnClickListener(v -> {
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
