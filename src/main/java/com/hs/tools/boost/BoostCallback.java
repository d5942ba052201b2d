/*
 * Callbacks that move the boost screen from loading to progress to transition.
 */
package com.hs.tools.boost;

import com.hs.tools.util.GeneralTransitionCallback;

public interface BoostCallback extends GeneralTransitionCallback {

    void onBoostLoadingFinished();

    void onBoostProgressFinished(String refPageType,String source);

}
