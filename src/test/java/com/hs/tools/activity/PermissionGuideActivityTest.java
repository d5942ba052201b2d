/*
 * Builds PermissionGuideActivity, checks that its tv_att1 label reads 开启权限, and checks that a tap
 * on iv_close finishes it.
 */
package com.hs.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import ks.tools.wifi.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testsupport.AppTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class PermissionGuideActivityTest {
    @Test
    public void showsGuideAndClosesOnTap() {
        ActivityController<PermissionGuideActivity> controller =
                Robolectric.buildActivity(PermissionGuideActivity.class).setup();
        PermissionGuideActivity activity = controller.get();
        assertEquals("开启权限", ((TextView) activity.findViewById(R.id.tv_att1)).getText().toString());

        activity.findViewById(R.id.iv_close).performClick();
        // isFinishing is already true straight after the click, with no looper run.
        assertTrue(activity.isFinishing());
    }
}
