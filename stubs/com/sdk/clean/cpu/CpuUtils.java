// Replacement for the maker's cleaning library (com.sdk.clean, not served by any registry): the CPU
// temperature, read from the kernel's thermal zones, else from the battery's last reading.
package com.sdk.clean.cpu;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.library.common.ToolKit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class CpuUtils {

    /**
     * The last reading in °C; -1 until the first read.
     */
    private static volatile int sTemperature = -1;

    /**
     * The last reading, read now when there is none yet; 0 when no source gives one.
     */
    public static int getCpuTemp() {
        if (sTemperature < 0) {
            refreshRealTemp();
        }
        return sTemperature;
    }

    public static void refreshRealTemp() {
        int temperature = readThermalZones();
        if (temperature <= 0) {
            temperature = readBattery();
        }
        sTemperature = Math.max(temperature, 0);
    }

    /**
     * The hottest zone in /sys/class/thermal; zones give millidegrees (some kernels degrees).
     */
    private static int readThermalZones() {
        File[] zones = new File("/sys/class/thermal").listFiles();
        int max = 0;
        if (zones == null) {
            return max;
        }
        for (File zone : zones) {
            if (!zone.getName().startsWith("thermal_zone")) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                long value = Long.parseLong(reader.readLine().trim());
                int celsius = (int) (value > 1000 ? value / 1000 : value);
                if (celsius > max && celsius < 150) {
                    max = celsius;
                }
            } catch (Exception ignored) {
                // a zone that cannot be read is skipped
            }
        }
        return max;
    }

    /**
     * The sticky battery broadcast gives tenths of a degree.
     */
    private static int readBattery() {
        Intent battery = ToolKit.getApp().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
    }
}
