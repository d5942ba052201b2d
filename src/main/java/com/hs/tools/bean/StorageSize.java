/*
 * Public float size and the suffix string that labels its unit, both filled by callers.
 */
package com.hs.tools.bean;

public class StorageSize {
    public String suffix;
    public float value;
}
