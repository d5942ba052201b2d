/*
 * Hooks the battery saver fragments call to move from scanning to progress to result.
 */
package com.hs.tools.battery;

import com.hs.tools.util.GeneralTransitionCallback;

public interface BatterySaverCallback extends GeneralTransitionCallback {
    void onBatterySaverScanningFinished(String ref);

    void onBatterySaverProgressFinished(String ref);
}
