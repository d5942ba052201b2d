/*
 * Drives the settings screen under Robolectric through two checks. The first picks Fahrenheit in
 * the temperature-unit dialog and confirms that the stored preference reaches a freshly built
 * cooler screen. The second reads the update row against the served app_update.json, rewriting its
 * version first to a newer value and then to one equal to the running version. Both tests build
 * the screen through open(). The update answer arrives asynchronously, so each step waits with
 * TestWait before reading the label.
 */
package com.hs.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hs.tools.cpucooler.CpuCoolerActivity;
import com.hs.tools.dialog.UpdataVersionDialog;
import com.library.common.cache.SPUtils;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ks.tools.wifi.R;
import ks.tools.wifi.TestWait;
import testsupport.AppTestRunner;
import testsupport.Views;

@RunWith(AppTestRunner.class)
public class SettingsActivityTest {
    /**
     * Builds, starts and resumes a new SettingsActivity on each call, always with the same ref
     * extra that the boost, battery saver and clean page tests also pass.
     */
    private static SettingsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        intent.putExtra("ref", "WiFiKey_tools_tools_page");
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void fahrenheitChosenInTheUnitRowIsStoredForTheCooler() {
        SettingsActivity activity = open();
        // Views.find returns a QMUICommonListItemView from the group list, and the assertions show
        // it is the temperature-unit row, whose default detail is Celsius.
        QMUICommonListItemView row = Views.find(activity.findViewById(R.id.groupListView), QMUICommonListItemView.class);
        assertEquals("温度单位", row.getText().toString());
        assertEquals("摄氏度(°C)", row.getDetailText().toString());
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the choice list is Fahrenheit, as the detail text checked after confirming
        // shows, and the choice takes effect only once the positive button is pressed.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs posted main-thread work, so the preference write and the row refresh have both
        // happened before they are read.
        ShadowLooper.idleMainLooper();
        // The default passed here is true, so the assertion passes only if a false value was
        // actually stored.
        assertFalse(SPUtils.getInstance().getBoolean("key_is_celsius_unit", true));
        assertEquals("华氏度(°F)", row.getDetailText().toString());
        // A new cooler screen reads the stored unit when it starts, and finding exactly one view
        // showing °F proves the choice is read from the shared preference and is not held by the
        // settings screen.
        CpuCoolerActivity cooler = Robolectric.buildActivity(CpuCoolerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ArrayList<View> found = new ArrayList<>();
        cooler.getWindow().getDecorView().findViewsWithText(found, "°F", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void updateRowOffersANewerServerVersionElseSaysNewest() throws Exception {
        SettingsActivity activity = open();
        TextView label = activity.findViewById(R.id.item_update_value);
        // Waits until the asynchronous update check fills the label, since an empty label means no
        // answer has arrived yet.
        TestWait.until("the update answer", () -> label.getText().length() > 0);
        // The served file offers 1.0.6 against the running 1.0.5, so the label names 1.0.6 and the
        // click below opens the update dialog.
        assertEquals("可更新至1.0.6", label.getText().toString());
        activity.findViewById(R.id.item_update).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdataVersionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Compared part by part: 1.1 is newer than the running 1.0.5.
        File update = new File(AppTestRunner.dataDir(), "app_update.json");
        // Rewrites the served file in place, and the new screen built next makes a fresh request,
        // so it sees 1.1.
        Files.write(update.toPath(), new String(Files.readAllBytes(update.toPath()), "UTF-8").replace("1.0.6", "1.1").getBytes("UTF-8"));
        TextView newer = open().findViewById(R.id.item_update_value);
        TestWait.until("the update answer", () -> newer.getText().length() > 0);
        assertEquals("可更新至1.1", newer.getText().toString());

        // The served version now equals the running one, so nothing newer is offered.
        Files.write(update.toPath(), new String(Files.readAllBytes(update.toPath()), "UTF-8").replace("1.1", "1.0.5").getBytes("UTF-8"));
        SettingsActivity current = open();
        // With nothing newer the label stays empty and cannot be waited on, so the test waits
        // instead for the private bean field to be set as the sign that the answer came back.
        Field bean = SettingsActivity.class.getDeclaredField("bean");
        bean.setAccessible(true);
        TestWait.until("the update answer", () -> bean.get(current) != null);
        Dialog before = ShadowDialog.getLatestDialog();
        current.findViewById(R.id.item_update).performClick();
        assertEquals("当前版本为最新版本", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the same instance as before the click, so the click showed the
        // toast and opened no new dialog.
        assertTrue(before == ShadowDialog.getLatestDialog());
        assertEquals("", ((TextView) current.findViewById(R.id.item_update_value)).getText().toString());
    }
}
