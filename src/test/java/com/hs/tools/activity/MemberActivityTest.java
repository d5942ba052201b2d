/*
 * Sets vip_page_select to 2, opens the tools tab of MainActivity and taps its VIP icon. It then
 * checks that MemberActivity2 is started and lists three plans and a non-member status. Buying the
 * third plan must end unpaid: the status starts with 支付未完成, received.log holds times=12 and
 * payment_status, and the ad-VIP state stays off.
 */
package com.hs.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hs.tools.main.MainActivity;
import com.hs.tools.util.AppConfigUtil;
import com.library.common.cache.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import ks.tools.wifi.R;
import ks.tools.wifi.TestWait;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MemberActivityTest {
    @Test
    public void vipEntryOpensThePickedScreenWithPlansAndBuyingStaysUnpaid() throws Exception {
        // Stored before MainActivity is built, so it is in place when the VIP icon is tapped.
        SPUtils.getInstance().put("vip_page_select", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_view)).setSelectedItemId(R.id.action_tools);
        // Lets the tab switch finish so iv_vip is in place before it is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.iv_vip).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MemberActivity2.class.getName(), intent.getComponent().getClassName());

        MemberActivity2 member = Robolectric.buildActivity(MemberActivity2.class, intent).setup().get();
        RadioGroup plans = member.findViewById(R.id.member_plans);
        // The plans appear later than setup, and the wait ends once three buttons are in the
        // group.
        TestWait.until("the plans", () -> plans.getChildCount() == 3);
        assertEquals("1个月 ¥9.9", ((RadioButton) plans.getChildAt(0)).getText().toString());
        assertEquals("您还不是会员", text(member));
        ((RadioButton) plans.getChildAt(2)).setChecked(true);
        member.findViewById(R.id.member_buy).performClick();
        TestWait.until("the payment answer", () -> text(member).startsWith("支付未完成"));
        String log = new String(Files.readAllBytes(new File(AppTestRunner.dataDir(), "received.log").toPath()), "UTF-8");
        // Both ampersands pin the whole parameter, so times=120 would not match.
        assertTrue(log, log.contains("&times=12&") && log.contains("payment_status"));
        assertFalse(AppConfigUtil.isInAdVipState());
    }

    private static String text(MemberActivity2 member) {
        return ((TextView) member.findViewById(R.id.member_status)).getText().toString();
    }
}
