/*
 * True for a null collection or one with no elements, false otherwise.
 */
package com.hs.tools.util;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isNullOrEmpty(Collection data) {
        if (data == null || data.isEmpty()) {
            return true;
        }
        return false;
    }
}
