/*
 * True for a null text or one of length zero, and for nothing else.
 */
package com.hs.tools.util;

public class EmptyUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
