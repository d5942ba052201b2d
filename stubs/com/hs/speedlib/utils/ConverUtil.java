// Replacement for the maker's speed library (com.hs.speedlib, served by no registry): formats a
// speed in bytes per second as {number, unit}, e.g. {"4.2", "MB/s"}.
package com.hs.speedlib.utils;

import java.util.Locale;

public class ConverUtil {

    public static String[] fomartSpeed(long speed) {
        if (speed >= 1024 * 1024) {
            return new String[]{String.format(Locale.US, "%.1f", speed / (1024 * 1024.0)), "MB/s"};
        }
        if (speed >= 1024) {
            return new String[]{String.format(Locale.US, "%.1f", speed / 1024.0), "KB/s"};
        }
        return new String[]{String.valueOf(Math.max(speed, 0)), "B/s"};
    }
}
