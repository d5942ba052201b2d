/*
 * Runs the speed screen against the host named by the wifi.speed.host system property. Against the
 * working host it reads a delay in milliseconds and a non-zero rate; against a closed local port
 * it shows the timeout text and the retry label. The start button is disabled while a measurement
 * runs, so both tests wait for it to be enabled again before reading.
 */
package com.hs.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ks.tools.wifi.R;
import ks.tools.wifi.TestWait;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SpeedActivityTest {
    @Test
    public void showsDelayAndSpeedFromSpeedHost() throws Exception {
        SpeedActivity activity = Robolectric.buildActivity(SpeedActivity.class).setup().get();
        TextView start = activity.findViewById(R.id.tv_start);
        TestWait.until("speed test end", () -> start.isEnabled());
        String delay = ((TextView) activity.findViewById(R.id.tv_delay)).getText().toString();
        String speed = ((TextView) activity.findViewById(R.id.tv_speed)).getText().toString()
                + ((TextView) activity.findViewById(R.id.tv_speed_unit)).getText();
        // The delay must be whole milliseconds. The speed joins the value and unit views, so 1.5
        // and MB/s give 1.5MB/s, and it must not start with 0B.
        assertTrue(delay, delay.matches("\\d+ms"));
        assertTrue(speed, speed.matches("[0-9.]+[KM]?B/s") && !speed.startsWith("0B"));
    }

    @Test
    public void unreachableHostShowsTimeout() throws Exception {
        // setProperty returns the old value, which is put back right after setup, so the screen
        // has already taken the loopback port-1 host by then and the connection is refused.
        String host = System.setProperty("wifi.speed.host", "127.0.0.1:1");
        SpeedActivity activity = Robolectric.buildActivity(SpeedActivity.class).setup().get();
        System.setProperty("wifi.speed.host", host);
        TextView start = activity.findViewById(R.id.tv_start);
        TestWait.until("speed test end", () -> start.isEnabled());
        assertEquals("超时", ((TextView) activity.findViewById(R.id.tv_delay)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_speed)).getText().toString());
        assertEquals("重新测速", start.getText().toString());
    }
}
