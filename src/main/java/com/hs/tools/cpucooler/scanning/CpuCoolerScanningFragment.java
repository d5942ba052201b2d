/*
 * Reads the CPU temperature once, shows it in Celsius or Fahrenheit by the stored unit flag, and
 * hands the reading to the host after a delay.
 */
package com.hs.tools.cpucooler.scanning;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.hs.tools.base.ToolsStepFragment;
import com.hs.tools.cpucooler.CpuCoolerCallback;
import com.hs.tools.util.TemperatureUtils;
import com.library.common.cache.SPUtils;
import com.sdk.clean.cpu.CpuUtils;

import ks.tools.wifi.R;

/**
 * Reads the CPU temperature and shows it in the unit Settings stores, then hands it to the host.
 */
public class CpuCoolerScanningFragment extends ToolsStepFragment<CpuCoolerCallback> {

    public static CpuCoolerScanningFragment newInstance(String from) {
        // from is not kept.
        return new CpuCoolerScanningFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int temperature = CpuUtils.getCpuTemp();
        // Celsius unless key_is_celsius_unit is stored as false; an unset key counts as Celsius.
        mTvValue.setText(SPUtils.getInstance().getBoolean("key_is_celsius_unit", true)
                ? getString(R.string.cpu_cooler_unit_celsius, String.valueOf(temperature))
                : getString(R.string.cpu_cooler_unit_fahrenheit, TemperatureUtils.celsius2Fahrenheit(temperature)));
        mTvText.setText(R.string.cpu_cooler_scanning);
        // The host gets the raw reading whatever unit was shown, through finishAfter with 2000.
        finishAfter(2000, () -> mCallback.onCpuCoolerScanningFinished(temperature));
    }
}
