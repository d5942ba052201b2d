/*
 * Writes one line to logcat at the given priority, with the thread name optionally put in front.
 */
package com.hs.tools.log;

import android.util.Log;

/**
 * Log output; logType is an android.util.Log priority.
 */
public class LogUtil {

    /**
     * withThread: prefix the message with the calling thread's name.
     */
    public static void printLog(boolean withThread, int logType, String tag, String msg) {
        if (withThread) {
            // For example, "done" logged from the main thread becomes "[main] done".
            msg = "[" + Thread.currentThread().getName() + "] " + msg;
        }
        Log.println(logType, tag, msg);
    }
}
