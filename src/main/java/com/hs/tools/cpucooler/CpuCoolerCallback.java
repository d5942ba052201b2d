/*
 * Callbacks the host activity implements so cooler fragments report scan and cooldown completion.
 */
package com.hs.tools.cpucooler;

import com.hs.tools.util.GeneralTransitionCallback;

public interface CpuCoolerCallback extends GeneralTransitionCallback {
    void onCpuCoolerScanningFinished(double currentTemperature);

    void onCpuCoolerCoolDownFinished(float coolDown, String ref);
}
