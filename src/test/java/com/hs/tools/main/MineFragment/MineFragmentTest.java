/*
 * Adds MineFragment to MainActivity's container by hand, then checks its day count, its share
 * popup and its settings entry.
 */
package com.hs.tools.main.MineFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.hs.tools.activity.SettingsActivity;
import com.hs.tools.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ks.tools.wifi.R;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MineFragmentTest {
    @Test
    public void showsTheDayCountSharesAndOpensSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Where MainActivity looks for it when it is recreated.
        main.getSupportFragmentManager().beginTransaction().add(R.id.frameContainer, MineFragment.newInstance("MainActivity"), "MineFragment").commitNow();
        TextView day = main.findViewById(R.id.tv_day);
        // The day count must be a positive whole number without a leading zero: "1" or "12" pass,
        // "0" and "01" fail.
        assertTrue(day.getText().toString(), day.getText().toString().matches("[1-9][0-9]*"));

        main.findViewById(R.id.mine_share).performClick();
        // The share tap opens a popup window, found through the application's shadow.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        main.findViewById(R.id.mine_setting).performClick();
        // The settings entry starts SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
