/*
 * Converts Celsius to Fahrenheit text with one decimal, rounded half-even as DecimalFormat does by
 * default.
 */
package com.hs.tools.util;

import java.text.DecimalFormat;

public class TemperatureUtils {

    /**
     * 36.5 gives "97.7".
     */
    public static String celsius2Fahrenheit(double celsius) {
        return new DecimalFormat("0.0").format(celsius * 9 / 5 + 32);
    }
}
