/*
 * A single process-wide flag, read and written directly with no synchronization.
 */
package com.tools.lock;

/**
 * State of the lock-screen module. While the lock screen is open, the call-end page and the ad
 * tracking event are left out.
 */
public class LockScreenSDK {

    public static boolean isOpenLock = false;
}
