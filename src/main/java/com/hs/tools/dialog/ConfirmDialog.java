/*
 * Base for the app's two-button dialogs: subclasses call showContent from onCreate to fill one
 * layout with a title, text and buttons.
 */
package com.hs.tools.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ks.tools.wifi.R;

/**
 * The app's dialogs share one layout: a title, a text and two buttons (a null left action hides
 * the left button).
 */
abstract class ConfirmDialog extends Dialog {

    ConfirmDialog(Activity activity) {
        super(activity);
    }

    void showContent(CharSequence title, CharSequence content, int leftText, View.OnClickListener left,
                     int rightText, View.OnClickListener right) {
        // The title bar has to be removed before setContentView, since window features can't be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_core_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView leftButton = findViewById(R.id.btn_left);
        // With no left action leftText is never read, so callers pass 0.
        if (left == null) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setText(leftText);
            leftButton.setOnClickListener(left);
        }
        TextView rightButton = findViewById(R.id.btn_right);
        rightButton.setText(rightText);
        // showContent doesn't dismiss on click; each action closes the dialog itself if it should.
        rightButton.setOnClickListener(right);
    }
}
