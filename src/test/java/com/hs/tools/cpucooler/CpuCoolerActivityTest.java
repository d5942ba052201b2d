/*
 * Drives the CPU cooler screen from a fake battery reading through the scan step, the cooldown
 * fragment and the result page. It also checks that a second visit, or a recreation during the
 * cooldown, goes straight to the result text. The first test stores Fahrenheit as the unit and
 * posts a sticky battery broadcast. A fragment lifecycle callback then captures the cooldown
 * fragment, so its private coolDown field can be compared with the drop the result page shows. The
 * second test calls onCpuCoolerScanningFinished directly to reach the cooldown step without
 * waiting for the scan.
 */
package com.hs.tools.cpucooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.hs.tools.cpucooler.cooldown.CpuCoolerCooldownFragment;
import com.hs.tools.util.TemperatureUtils;
import com.library.common.cache.SPUtils;
import com.sdk.clean.cpu.CpuUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import ks.tools.wifi.R;
import ks.tools.wifi.TestWait;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class CpuCoolerActivityTest {
    static {
        // windows show as on a device, so the transition's Lottie animation plays to its end
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    @Test
    public void showsTheTemperatureInTheStoredUnitAndCoolsDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // false selects Fahrenheit, so the step value is expected with a "°F" suffix. The result
        // text instead ends in the single character ℉, as the pattern below shows.
        SPUtils.getInstance().put("key_is_celsius_unit", false);
        // Battery temperature is given in tenths of a degree Celsius, so 450 is 45.0 °C. The
        // broadcast is sticky, so it stays available to readers that ask for the last battery
        // state after it was sent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 450));

        Intent intent = new Intent(app, CpuCoolerActivity.class).putExtra("ref", "WiFiKey_tools_tools_page");
        // setup() runs create, start, resume and visible, so the scan step's first value is
        // already in tv_step_value when it is read.
        CpuCoolerActivity activity = Robolectric.buildActivity(CpuCoolerActivity.class, intent).setup().get();
        // 45.0 °C from the battery, unless the machine has thermal zones to read
        assertEquals(TemperatureUtils.celsius2Fahrenheit(CpuUtils.getCpuTemp()) + "°F",
                ((TextView) activity.findViewById(R.id.tv_step_value)).getText().toString());

        // A one-element array lets the anonymous callback, which may only capture effectively
        // final locals, hand back the fragment it sees.
        Fragment[] cooldown = {null};
        // false limits the callback to fragments of this manager; child fragments do not trigger
        // it.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                // For any other fragment the callback keeps the earlier value, so a later attach
                // cannot clear the captured cooldown fragment.
                cooldown[0] = f instanceof CpuCoolerCooldownFragment ? f : cooldown[0];
            }
        }, false);
        // The null check comes first and short-circuits, because the result views do not exist
        // until the result page is inflated; two laid-out rows mean the tool list has filled.
        TestWait.until("result", 100, () -> activity.findViewById(R.id.tv_general_result_desc) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_general_result)).getChildCount() == 2);
        String text = ((TextView) activity.findViewById(R.id.tv_general_result_desc)).getText().toString();
        // Matches a minus sign, digits and at most one decimal, such as "-12.6℉"; the actual text
        // is the failure message.
        assertTrue(text, text.matches("-\\d+(\\.\\d)?℉"));
        float coolDown = ReflectionHelpers.getField(cooldown[0], "coolDown"); // the drop in °C
        // A temperature difference converts by 9/5 alone, with no +32 offset: a 7 °C drop shows as
        // -12.6℉. substring strips the leading minus and the trailing ℉. The 0.051 tolerance
        // covers rounding to one decimal.
        assertEquals(text, coolDown * 9 / 5, Double.parseDouble(text.substring(1, text.length() - 1)), 0.051);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // within five minutes of a cooling the page goes straight to its result
        CpuCoolerActivity again = Robolectric.buildActivity(CpuCoolerActivity.class, intent).setup().get();
        TestWait.until("second result", 100, () -> again.findViewById(R.id.tv_general_result_desc) != null);
        assertEquals("息屏静置一会儿效果更佳！", ((TextView) again.findViewById(R.id.tv_general_result_desc)).getText().toString());
    }

    @Test
    public void theCoolingPageOutlivesARecreation() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CpuCoolerActivity.class);
        ActivityController<CpuCoolerActivity> controller = Robolectric.buildActivity(CpuCoolerActivity.class, intent).setup();
        // 45 matches the battery reading posted in the first test.
        controller.get().onCpuCoolerScanningFinished(45); // as the scan step reports
        FragmentManager fm = controller.get().getSupportFragmentManager();
        // Flushes pending fragment transactions so the fragment swap made by the callback is
        // visible to findFragmentById.
        fm.executePendingTransactions();
        assertTrue(fm.findFragmentById(R.id.fl_container) instanceof CpuCoolerCooldownFragment);
        // Destroys the activity and builds a new one from its saved state, with the cooldown
        // fragment on screen.
        controller.recreate();
        // the new page goes on to its result, within the interval as a cooled page
        TestWait.until("result", 100, () -> controller.get().findViewById(R.id.tv_general_result_desc) != null);
        assertEquals("息屏静置一会儿效果更佳！", ((TextView) controller.get().findViewById(R.id.tv_general_result_desc)).getText().toString());
    }
}
