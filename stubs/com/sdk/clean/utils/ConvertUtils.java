// Replacement for the maker's cleaning library (com.sdk.clean, not served by any registry): size
// formatting.
package com.sdk.clean.utils;

import java.util.Locale;

public class ConvertUtils {

    /**
     * 236,344,115 bytes gives "225.4MB"; below 1024 bytes the count is given as it is ("512B").
     */
    public static String byte2MemorySizeWithUnit(long byteSize) {
        if (byteSize < 1024) {
            return byteSize + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = byteSize / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }
}
