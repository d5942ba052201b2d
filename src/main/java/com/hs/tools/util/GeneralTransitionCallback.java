/*
 * A single callback through which a finishing transition page hands back its tick view and three
 * result texts.
 */
package com.hs.tools.util;

import android.widget.ImageView;

/**
 * Told by the transition page when it is done, with the tick view to share and the result texts.
 */
public interface GeneralTransitionCallback {
    void onGeneralTransitionFinished(ImageView tickView, String description1, String description2, String ref);
}
