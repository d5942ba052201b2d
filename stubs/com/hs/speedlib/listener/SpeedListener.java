// Replacement for the maker's speed library (com.hs.speedlib, served by no registry): the download
// callbacks of SpeedManager. Both values are the bytes received per second and the ms since the
// download began.
package com.hs.speedlib.listener;

public interface SpeedListener {

    void speeding(long totalRxBytes, long time);

    void finishSpeed(long totalRxBytes, long time);
}
