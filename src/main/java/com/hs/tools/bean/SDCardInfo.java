/*
 * Public total and free storage sizes; the code that fills them sets the units.
 */
package com.hs.tools.bean;

public class SDCardInfo {
    public long total;
    public long free;
}
