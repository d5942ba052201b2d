/*
 * Drives the junk clean screen on a tall h800dp display. It writes sized files into the cache
 * directory and the external Download folder, waits for the scan to list them by category, cleans,
 * and checks the totals, the deleted files and the result page. A second test unticks one category
 * and checks that only the rest is removed. A third refuses the storage permission. Scans and
 * cleans run in the background, so each step polls a view state with TestWait.
 */
package com.hs.tools.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hs.tools.boost.BoostActivity;
import com.hs.tools.main.home.HomeRepository;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ks.tools.wifi.R;
import ks.tools.wifi.TestWait;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "h800dp")
public class CleanActivityTest {
    static {
        // windows show as on a device, so the transition's Lottie animation plays to its end
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One intent with the ref extra is reused to build each screen.
     */
    private final Intent intent = new Intent(app, CleanActivity.class).putExtra("ref", "WiFiKey_tools_tools_page");

    @Test
    public void listsJunkByCategoryCleansItAndReports() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The assertions show how the files are sorted: 3000 bytes under the cache directory count
        // as app cache, 2000 bytes of .log as temporary files and logs, and 5000 bytes of .apk as
        // installers.
        File cache = write(new File(app.getCacheDir(), "img/a.dat"), 3000);
        File log = write(new File(Environment.getExternalStorageDirectory(), "Download/x.log"), 2000);
        File apk = write(new File(Environment.getExternalStorageDirectory(), "Download/old.apk"), 5000);

        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class, intent).setup().get();
        // The step button becomes enabled once the scan ends.
        TestWait.until("scan", () -> activity.findViewById(R.id.btn_step).isEnabled());
        RecyclerView rows = activity.findViewById(R.id.rv_step);
        TestWait.until("rows", () -> rows.getChildCount() == 3);
        // Sizes use 1024 bytes per KB, rounded to one decimal: 3000 B is 2.93, shown as 2.9KB;
        // 2000 B is 1.95, shown as 2.0KB; 5000 B is 4.88, shown as 4.9KB.
        assertEquals("应用缓存 2.9KB|临时文件和日志 2.0KB|安装包 4.9KB|", rows(rows));
        // The total is 10000 B, or 9.77, shown as 9.8KB.
        assertEquals("9.8KB", text(activity, R.id.tv_step_value));
        // HomeRepository.garbageLength keeps the same total in raw bytes: 3000 + 2000 + 5000.
        assertEquals(10000, HomeRepository.garbageLength);

        activity.findViewById(R.id.btn_step).performClick();
        TestWait.until("result", () -> activity.findViewById(R.id.tv_general_result_desc) != null);
        assertEquals("已清理9.8KB垃圾", text(activity, R.id.tv_general_result_desc));
        // Cleaning removed all three files from disk.
        assertFalse(cache.exists() || log.exists() || apk.exists());

        RecyclerView tools = activity.findViewById(R.id.rv_general_result);
        TestWait.until("tools", () -> tools.getChildCount() == 2);
        // The first tool row opens the boost screen.
        tools.getChildAt(0).performClick();
        assertEquals(BoostActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Right after a clean, a new screen reaches the result page with the clean-complete string
        // instead of a size.
        CleanActivity again = Robolectric.buildActivity(CleanActivity.class, intent).setup().get();
        TestWait.until("second result", () -> again.findViewById(R.id.tv_general_result_desc) != null);
        assertEquals(app.getString(R.string.junk_files_junk_clean_complete), text(again, R.id.tv_general_result_desc));
    }

    @Test
    public void cleansOnlyTheTickedCategories() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File cache = write(new File(app.getCacheDir(), "a.dat"), 3000);
        File log = write(new File(Environment.getExternalStorageDirectory(), "Download/x.log"), 2000);

        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_step);
        TestWait.until("rows", () -> rows.getChildCount() == 2);
        // Clicking the second row, the logs category, unticks it, so only the 3000-byte cache file
        // goes: 2.9KB.
        rows.getChildAt(1).performClick();
        activity.findViewById(R.id.btn_step).performClick();
        TestWait.until("result", () -> activity.findViewById(R.id.tv_general_result_desc) != null);
        assertEquals("已清理2.9KB垃圾", text(activity, R.id.tv_general_result_desc));
        assertTrue(log.exists());
        assertFalse(cache.exists());
    }

    @Test
    public void storageRefusedLeavesWithToast() {
        // No permission is granted here, so the screen asks for storage on start.
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class, intent).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Denying the permission makes the screen show a toast and finish without adding its
        // fragment.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The toast uses a custom view whose second child holds the message.
        TextView toast = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1);
        assertEquals(app.getString(R.string.permission_storage_never_ask_again), toast.getText().toString());
        assertTrue(activity.isFinishing());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.fl_container));
    }

    /**
     * Joins each visible row as title, space, value and a bar, such as 应用缓存 2.9KB|, so the order
     * and content are checked in one string.
     */
    private static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_row_title)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.tv_row_value)).getText()).append('|');
        }
        return rows.toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Creates any missing parent folders, then writes size zero bytes, so the file length equals
     * size.
     */
    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
