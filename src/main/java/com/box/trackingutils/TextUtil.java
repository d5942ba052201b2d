/*
 * Treats null, empty and the literal text null in any letter case, such as "NULL", as empty.
 */
package com.box.trackingutils;

import android.text.TextUtils;

public class TextUtil {
    public static boolean isEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        if (text.equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

}
