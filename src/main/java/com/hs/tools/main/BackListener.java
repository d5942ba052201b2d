/*
 * A single-method callback for back presses that returns a boolean result.
 */
package com.hs.tools.main;

public interface BackListener {
    boolean onBackPressed();
}
