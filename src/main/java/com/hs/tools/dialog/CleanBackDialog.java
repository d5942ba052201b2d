package com.hs.tools.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import ks.tools.wifi.R;

/**
 * Asked when leaving the junk scan with junk left: leave (left) or clean on (right).
 */
public class CleanBackDialog extends Dialog {

    public interface OnCleanBackDialogListener {
        void onLeftClick();

        void onRightClick();
    }

    private final String content;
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_core_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.core_notice_title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView left = findViewById(R.id.btn_left);
        left.setText(R.string.core_clean_leave);
        left.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClick();
            }
        });
        TextView right = findViewById(R.id.btn_right);
        right.setText(R.string.core_clean_continue);
        right.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });
    }
}
