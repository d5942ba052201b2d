/*
 * Polls a condition, idling the Robolectric main looper and sleeping 20 ms between checks, and
 * fails the test once 15 seconds of real time have passed.
 */
package ks.tools.wifi;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until a condition holds; the app's requests answer on the main thread. */
public final class TestWait {
    private TestWait() {
    }

    public static void until(String what, Callable<Boolean> condition) throws Exception {
        // A step of 0 runs only tasks that are already due and leaves the looper's clock where it
        // is.
        until(what, 0, condition);
    }

    /** As until, moving the looper's clock on by stepMs each round, for delayed posts and animations. */
    public static void until(String what, long stepMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            // The real sleep gives background threads time to make progress before the next check.
            Thread.sleep(20);
        }
    }
}
