/*
 * Integer constants for a three-state check mark: 0 unchecked, 1 partly checked, 2 checked. With
 * CLASS retention the annotation is kept in class files but is not visible at runtime.
 */
package com.hs.tools.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface CheckState {
    int UNCHECKED = 0;
    int PARTIAL_CHECKED = 1;
    int CHECKED = 2;
}
