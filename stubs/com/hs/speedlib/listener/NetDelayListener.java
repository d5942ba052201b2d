// Replacement for the maker's speed library (com.hs.speedlib, served by no registry): the delay
// callback of SpeedManager, in ms, or -1 when the ping host does not answer.
package com.hs.speedlib.listener;

public interface NetDelayListener {

    void result(long delay);
}
