/*
 * Reads a string array resource from the application's resources.
 */
package com.hs.tools.util;

public class StringUtils {

    public static String[] getResStrArray(int arrayRes) {
        return Utils.getApp().getResources().getStringArray(arrayRes);
    }
}
