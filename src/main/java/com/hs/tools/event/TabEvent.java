/*
 * Holds two public fields, a tab defaulting to 0 and videoId defaulting to -1.
 */
package com.hs.tools.event;

public class TabEvent {
    public int tab = 0;
    public int videoId = -1;
}
