/*
 * An empty FrameLayout with only the code constructor, so layouts can't inflate it.
 */
package com.hs.tools.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holder view for a loading ad; LockReceiverHelp keeps one as a field.
 */
public class LoadAdView extends FrameLayout {

    public LoadAdView(Context context) {
        super(context);
    }
}
