package com.hs.tools.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tools.analytics.AnalyticsUtils;

import ks.tools.wifi.R;

/**
 * Offers the new version; the update button opens its download url. A forced update (status 1)
 * cannot be put off.
 */
public class UpdataVersionDialog extends Dialog {

    private final String okEvent;
    private String desc;
    private String updateUrl;
    private int forcedStatus;

    private UpdataVersionDialog(Activity activity, String okEvent) {
        super(activity);
        this.okEvent = okEvent;
    }

    /**
     * okEvent: the analytics event logged when the update button is pressed.
     */
    public static UpdataVersionDialog getInstance(Activity activity, String okEvent) {
        return new UpdataVersionDialog(activity, okEvent);
    }

    public UpdataVersionDialog setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public UpdataVersionDialog setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
        return this;
    }

    public UpdataVersionDialog forcedUpdatesStatus(int forcedStatus) {
        this.forcedStatus = forcedStatus;
        setCancelable(forcedStatus != 1);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_core_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.core_update_title);
        ((TextView) findViewById(R.id.tv_content)).setText(desc);
        TextView later = findViewById(R.id.btn_left);
        later.setText(R.string.core_update_later);
        later.setVisibility(forcedStatus == 1 ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> cancel());
        TextView update = findViewById(R.id.btn_right);
        update.setText(R.string.core_update_now);
        update.setOnClickListener(v -> {
            AnalyticsUtils.log3(okEvent);
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (forcedStatus != 1) {
                dismiss();
            }
        });
    }
}
