package com.hs.tools.main.home;

/**
 * Figures the home and exit screens show.
 */
public class HomeRepository {
    /**
     * Bytes of junk the last scan found.
     */
    public static long garbageLength;
}
