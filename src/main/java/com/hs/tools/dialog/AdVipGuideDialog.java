/*
 * A bare Dialog that only passes its context to the platform class; it sets no content.
 */
package com.hs.tools.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The ad-free membership guide. MainActivity only closes it; nothing in the app opens it.
 */
public class AdVipGuideDialog extends Dialog {
    public AdVipGuideDialog(Context context) {
        super(context);
    }
}
