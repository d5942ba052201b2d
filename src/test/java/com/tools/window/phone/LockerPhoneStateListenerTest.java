/*
 * Checks that the phone listener of LockerWindowHelper follows a call through Robolectric's shadow
 * telephony manager. Going off-hook marks the helper as in call and starts no screen. The return
 * to idle that follows clears the flag and starts PhoneCallActivity, whose close button finishes
 * it. The main looper is idled after each state change so that posted work runs before the
 * assertions.
 */
package com.tools.window.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tools.lock.R;
import com.tools.lock.activity.PhoneCallActivity;
import com.tools.window.LockerWindowHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class LockerPhoneStateListenerTest {

    @Test
    public void callEndingAfterOffHookOpensPhoneCallScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The listener must be registered before the first setCallState, or the shadow has no
        // listener to tell of the change.
        LockerWindowHelper.getInstance().initPhoneListener();
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

        tm.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LockerWindowHelper.getInstance().isInCall());
        // Off-hook alone starts nothing; the screen only follows the end of the call.
        assertNull(shadowOf(app).getNextStartedActivity());

        tm.setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LockerWindowHelper.getInstance().isInCall());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneCallActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the recorded intent, so it starts with exactly what the
        // listener sent.
        Activity screen = Robolectric.buildActivity(PhoneCallActivity.class, intent).setup().get();
        screen.findViewById(R.id.ic_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
