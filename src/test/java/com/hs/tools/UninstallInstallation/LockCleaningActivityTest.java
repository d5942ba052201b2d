/*
 * Builds LockCleaningActivity, checks its label and waits until its Lottie animation has a
 * composition. It then shows that a back press does not close the screen and that the screen
 * finishes between 5.9 s and 6.1 s of main-looper time afterwards.
 */
package com.hs.tools.UninstallInstallation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ks.tools.wifi.R;
import ks.tools.wifi.TestWait;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class LockCleaningActivityTest {
    @Test
    public void playsTheCleaningAnimationAndClosesItselfAfterSixSeconds() throws Exception {
        LockCleaningActivity activity = Robolectric.buildActivity(LockCleaningActivity.class).setup().get();
        assertEquals("正在清理中…", ((TextView) activity.findViewById(R.id.tv_lock_clean)).getText().toString());
        LottieAnimationView animation = activity.findViewById(R.id.clean_outside_lottie);
        TestWait.until("the animation", () -> animation.getComposition() != null);
        activity.onBackPressed();
        // Advances only the main looper's clock; 5.9 s is just short of the close.
        ShadowLooper.idleMainLooper(5900, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        // 0.2 s more brings the total to 6.1 s, past the 6 s the test name gives.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }
}
