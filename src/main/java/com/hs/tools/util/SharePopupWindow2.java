/*
 * A bottom popup that reuses the confirm-dialog layout as a share prompt. The left button
 * dismisses it. The right button sends desc as plain text through a chooser and then dismisses.
 * setTypeDesc must run before the share button is pressed, since it is the only place desc is
 * filled; until then the shared text is null.
 */
package com.hs.tools.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import ks.tools.wifi.R;

/**
 * The share panel at the bottom of the page; sharing hands the text to the system share sheet.
 */
public class SharePopupWindow2 extends PopupWindow {
    private final Activity activity;
    private String desc;

    /**
     * from: the page that opens the panel.
     */
    public SharePopupWindow2(Activity activity, String from) {
        // The final true makes the popup focusable, so it receives key events such as back.
        super(LayoutInflater.from(activity).inflate(R.layout.dialog_core_confirm, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.core_share_title);
        TextView cancel = view.findViewById(R.id.btn_left);
        cancel.setText(R.string.core_cancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView share = view.findViewById(R.id.btn_right);
        share.setText(R.string.core_share);
        share.setOnClickListener(v -> share());
    }

    /**
     * type 1 shares the app; an empty desc takes the app's share text.
     */
    public void setTypeDesc(int type, String desc) {
        // A null or empty desc takes the app's share text with the app name filled in. The body
        // label then shows exactly the text that will be shared.
        this.desc = TextUtils.isEmpty(desc)
                ? activity.getString(R.string.core_share_text, activity.getString(R.string.app_name)) : desc;
        ((TextView) getContentView().findViewById(R.id.tv_content)).setText(this.desc);
    }

    public void show() {
        // Anchored to the decor view so it spans the bottom of the whole window. Calling it before
        // the activity's window is attached fails.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, desc);
        // The chooser makes the system ask every time instead of reusing a default app.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.core_share_title)));
        // The popup closes once the share has been handed to the system.
        dismiss();
    }
}
