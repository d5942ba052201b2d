/*
 * Drives MainActivity's WiFi list and QR-scan entry under Robolectric, against a shadowed
 * WifiManager and ConnectivityManager. setUp seeds three scan results, marks Cafe as the current
 * connection and reports a connected WiFi network. Each test then builds a fresh MainActivity and
 * idles the main looper so that posted list work runs. It clicks rows or tool entries, then reads
 * the network the shadow last saw enabled through lastEnabled. Scan tests either answer the camera
 * prompt through answerCameraRequest or grant the permission up front. Toasts are read through
 * toastText.
 */
package com.hs.tools.main.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hs.tools.main.MainActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import android.graphics.Bitmap;

import ks.tools.wifi.R;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class WifiListFragmentTest {
    private Application app;
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Every test starts with WiFi on; scanEntrySaysWhenWifiIsOff turns it off itself after
        // this.
        wifiManager.setWifiEnabled(true);
        // Office at -40 dBm and HomeNet at -80 carry WPA2 tags, while Cafe at -60 has only "[ESS]"
        // and so is open. The tests rely on these signal levels and security flags to fix both the
        // row order and which rows ask for a password.
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Office", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412),
                ShadowScanResult.newInstance("HomeNet", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -80, 2437),
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:03", "[ESS]", -60, 2462)));
        // Cafe is made the current connection, which is why the listing test expects it in the
        // first row, ahead of the stronger Office.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Cafe");
        shadowOf(wifiManager).setConnectionInfo(info);
        // An active, connected TYPE_WIFI network is reported so the activity sees WiFi as up, not
        // just enabled.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * getLastEnabledNetwork gives a pair whose first element is a network id; the configuration
     * stored under that id is returned, so tests can read the SSID and key that the app passed to
     * the shadow.
     */
    private WifiConfiguration lastEnabled() {
        return shadowOf(wifiManager).getWifiConfiguration(shadowOf(wifiManager).getLastEnabledNetwork().first);
    }

    @Test
    public void listsNetworksConnectedFirstAndConnectsWithPassword() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs create, start and resume, but the list is filled by posted work, so the
        // looper is idled before the rows are read.
        ShadowLooper.idleMainLooper();
        ViewGroup list = activity.findViewById(R.id.ll_wifi_list);
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.tv_wifi_name)).getText().toString();
        }
        // The connected network comes first, then the rest in the order Office (-40), HomeNet
        // (-80).
        assertEquals(Arrays.asList("Cafe", "Office", "HomeNet"), Arrays.asList(names));

        // Row 1 is Office, which is secured and not saved, so tapping it opens the password dialog
        // instead of connecting at once.
        list.getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_wifi_password)).setText("pw123456");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // WifiConfiguration holds ASCII SSIDs and keys wrapped in double quotes, so the typed
        // pw123456 is expected as "\"pw123456\"".
        assertEquals("\"Office\"", lastEnabled().SSID);
        assertEquals("\"pw123456\"", lastEnabled().preSharedKey);
    }

    @Test
    public void openAndSavedNetworksConnectWithoutAskingAndRefreshRescans() {
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"HomeNet\"";
        // A saved configuration for HomeNet, without a key, lets the test check that a known
        // network is enabled by its existing id.
        int savedId = wifiManager.addNetwork(saved);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A blank WifiInfo replaces the Cafe connection, so nothing is connected. The rows then
        // fall into signal order: Office (-40), Cafe (-60), HomeNet (-80).
        shadowOf(wifiManager).setConnectionInfo(info);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup list = activity.findViewById(R.id.ll_wifi_list);
        // Row 1 is now Cafe, which is open, so it connects with no dialog.
        list.getChildAt(1).performClick();
        assertEquals("\"Cafe\"", lastEnabled().SSID);
        list.getChildAt(2).performClick();
        // Row 2 is the saved HomeNet, so the id returned by addNetwork is enabled instead of a new
        // configuration.
        assertEquals(savedId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);

        // Only the shadow's scan results change here; the list shows Library only if the refresh
        // tap makes the app read the scan results again.
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Library", "00:00:00:00:00:04", "[ESS]", -50, 2412)));
        activity.findViewById(R.id.tv_refresh).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getChildCount());
        assertEquals("Library", ((TextView) list.getChildAt(0).findViewById(R.id.tv_wifi_name)).getText().toString());
    }

    @Test
    public void cameraPermissionRefusedSaysSoGrantedOpensScannerFromList() {
        // When the permission is denied, no scanner is started and the toast says so. Granting it
        // leads straight to CaptureActivity.
        assertEquals(null, answerCameraRequest(PackageManager.PERMISSION_DENIED));
        assertEquals("没有获得照相机权限", toastText());
        assertEquals(CaptureActivity.class.getName(), answerCameraRequest(PackageManager.PERMISSION_GRANTED).getComponent().getClassName());
    }

    /** Taps the scan entry and answers the camera prompt; gives the scanner intent that follows, if any. */
    private Intent answerCameraRequest(int result) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.action_tools).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tools_qrcode_scan).performClick();
        // The request code is taken from the recorded permission request so that the answer below
        // matches what the activity asked for.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Any activity started before the answer is drained, so the read after the answer sees
        // only what the permission result caused.
        shadowOf(activity).getNextStartedActivityForResult();
        // The system's permission callback is called directly with the chosen result for CAMERA.
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA}, new int[]{result});
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        return scan == null ? null : scan.intent;
    }

    @Test
    public void scannedWifiCodeConnects() throws Exception {
        File png = File.createTempFile("wifi-qr", ".png");
        // A real QR code in the standard WIFI: payload form is encoded, with SSID HomeNet, type
        // WPA and password secret1, so the scan path can decode it end to end.
        BitMatrix matrix = new QRCodeWriter().encode("WIFI:S:HomeNet;T:WPA;P:secret1;;", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set modules become opaque black and the rest opaque white, giving a 200×200
                // image the decoder can read.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The PNG's path is published under the system property wifi.qr.image before the scanner
        // screen is built.
        System.setProperty("wifi.qr.image", png.getPath());
        // Granting CAMERA in advance makes the scan tap start the scanner without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.action_tools).performClick();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.tools_qrcode_scan).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The scanner is run with the exact intent MainActivity started, and its result code and
        // data are fed back as that request's result.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        shadowOf(activity).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The S and P fields of the payload arrive as the quoted SSID and key of the network the
        // app enabled.
        assertEquals("\"HomeNet\"", lastEnabled().SSID);
        assertEquals("\"secret1\"", lastEnabled().preSharedKey);
    }

    @Test
    public void scanEntrySaysWhenWifiIsOff() {
        wifiManager.setWifiEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.action_tools).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tools_qrcode_scan).performClick();
        ShadowLooper.idleMainLooper();
        // With WiFi off, the scan entry shows this toast instead of requesting the camera or
        // starting the scanner.
        assertEquals("只有开启WiFi，才能扫码连接哦~", toastText());
    }

    private static String toastText() {
        // The app's toasts use a custom view from the toastlib module, so the text is read from
        // its toastlib_text view, not from the Toast itself.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.tools.universalwifi.toastlib.R.id.toastlib_text)).getText().toString();
    }
}
