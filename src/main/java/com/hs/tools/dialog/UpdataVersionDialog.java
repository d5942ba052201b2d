/*
 * Builder-style update prompt: callers set the text, the download url and the forced status, then
 * show it. onCreate reads those fields once to build the buttons.
 */
package com.hs.tools.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tools.analytics.AnalyticsUtils;

import ks.tools.wifi.R;

/**
 * Offers the new version; the update button opens its download url. A forced update (status 1)
 * cannot be put off.
 */
public class UpdataVersionDialog extends ConfirmDialog {

    private final String okEvent;
    private String desc;
    private String updateUrl;
    /**
     * The default of 0 means not forced; only 1 forces the update.
     */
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
        // Status 1 turns off cancel by back and outside touch. Call this before show, since
        // onCreate reads forcedStatus only once.
        setCancelable(forcedStatus != 1);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When forced, the left action is null, which hides the later button.
        showContent(getContext().getText(R.string.core_update_title), desc, R.string.core_update_later,
                forcedStatus == 1 ? null : v -> cancel(), R.string.core_update_now, v -> {
            AnalyticsUtils.log3(okEvent);
            try {
                // Any failure to open the url, such as no app to handle it, is caught and printed.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A forced dialog stays up after the update button is pressed, so it can't be left
            // behind.
            if (forcedStatus != 1) {
                dismiss();
            }
        });
    }
}
