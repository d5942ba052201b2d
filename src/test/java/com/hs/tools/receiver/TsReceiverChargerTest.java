/*
 * Checks the charger popups: a plug or unplug broadcast posts notification 611611, whose intent
 * opens the matching battery screen. The screens' texts are then checked. The battery state comes
 * from a sticky ACTION_BATTERY_CHANGED broadcast. TaskHandler's task is started before any power
 * broadcast. Turning the battery_switch setting to 0 must stop the notification from being posted.
 */
package com.hs.tools.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.library.common.cache.SPUtils;
import com.tools.lock.R;
import com.tools.lock.activity.BatteryDischargeActivity;
import com.tools.lock.activity.BatteryScreenAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class TsReceiverChargerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void plugAndUnplugOpenBatteryScreensWhileTheSwitchIsOn() {
        // Level 80 at scale 100 is what the charging screen shows as "80%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // The power broadcasts below are sent only after TaskHandler's task has been started.
        TaskHandler.getInstance(app).startTask();

        Activity charging = openPopup(Intent.ACTION_POWER_CONNECTED, BatteryScreenAdActivity.class);
        assertEquals("80%", ((TextView) charging.findViewById(R.id.bt_battery_percent)).getText().toString());
        assertEquals("正在充电", ((TextView) charging.findViewById(R.id.tv_battery_state)).getText().toString());
        assertNull(shadowOf(nm).getNotification(611611)); // the screen takes its notification away

        Activity discharge = openPopup(Intent.ACTION_POWER_DISCONNECTED, BatteryDischargeActivity.class);
        assertEquals("已停止充电", ((TextView) discharge.findViewById(R.id.tv_battery_state)).getText().toString());
        // Connect and disconnect happen within the same test run, so the recorded charging time
        // rounds to 0 minutes.
        assertEquals("本次充电时长：0分钟", ((TextView) discharge.findViewById(R.id.tv_battery_desc)).getText().toString());

        // With the switch at 0, neither broadcast may post notification 611611 again.
        SPUtils.getInstance().put("battery_switch", 0);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(611611));
    }

    /** Sends the broadcast and starts the screen its notification opens. */
    private Activity openPopup(String action, Class<? extends Activity> screen) {
        app.sendBroadcast(new Intent(action));
        // The broadcast is delivered on the main looper, so it is idled before the notification is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(nm).getNotification(611611);
        // The intent saved in the notification's PendingIntent names the screen to open, and that
        // screen is built from this intent.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
