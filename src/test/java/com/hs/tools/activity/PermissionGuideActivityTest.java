package com.hs.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;
import ks.tools.wifi.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionGuideActivityTest {
    @Test
    public void showsGuideAndClosesOnTap() {
        ActivityController<PermissionGuideActivity> controller =
                Robolectric.buildActivity(PermissionGuideActivity.class).setup();
        PermissionGuideActivity activity = controller.get();
        assertEquals("开启权限", ((TextView) activity.findViewById(R.id.tv_att1)).getText().toString());

        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
