/*
 * Starts IntroActivity and lets its main looper settle. It then checks that the ViewPager holds
 * two cards titled 第一步 and 第二步, and that the back button finishes the activity.
 */
package com.yzq.zxinglibrary.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yzq.zxinglibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class IntroActivityTest {
    @Test
    public void showsTheTwoStepsAndCloses() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // getChildCount counts only pages the pager has attached. With ViewPager's default
        // offscreen limit of one, both pages are attached while page 0 is current.
        assertEquals(2, pager.getChildCount());
        assertEquals("第一步", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_card_title)).getText().toString());
        pager.setCurrentItem(1);
        assertEquals("第二步", ((TextView) pager.getChildAt(1).findViewById(R.id.tv_card_title)).getText().toString());
        activity.findViewById(R.id.capture_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
