/*
 * Stage-completion callbacks the cleaning activity receives: scanning finished, then cleaning
 * finished.
 */
package com.hs.tools.clean;

import com.hs.tools.util.GeneralTransitionCallback;

public interface CleanCallback extends GeneralTransitionCallback {
    void onCleanScanningFinished();
    void onCleanProgressFinished();
}
