/*
 * Wraps WifiManager to read the current network, scan, and join a network by SSID. It also has
 * static checks for security type, active Wi-Fi and location service. Each getInstance call builds
 * a new wrapper over the application context's WifiManager. Saved networks are matched by the SSID
 * in double quotes, the form stored in WifiConfiguration. connect reuses such a saved entry only
 * when no password is given; otherwise it adds a fresh configuration.
 */
package com.hs.tools.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi state, scan and connect through WifiManager.
 */
public class WifiUtil {

    /**
     * Type strings shared by getSecurityType and connect; connect compares them ignoring case.
     */
    public static final String TYPE_WEP = "WEP";
    public static final String TYPE_WPA = "WPA";
    public static final String TYPE_OPEN = "nopass";

    private final WifiManager wifiManager;

    private WifiUtil(Context context) {
        // The application context keeps the manager from holding on to an activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiUtil getInstance(Context context) {
        return new WifiUtil(context);
    }

    /**
     * The connected network's name without its quotes; "<unknown ssid>" when there is none.
     */
    public String getSSID() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // A null info or a null SSID becomes empty text.
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID();
        // Only a name wrapped in quotes is unquoted, so "Home" in quotes becomes Home. The length
        // check keeps a lone quote character from reaching substring(1, 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public boolean isWifiEnable() {
        return wifiManager.isWifiEnabled();
    }

    public void startScan() {
        // This only requests a scan. New results appear later through getScanResults, and the
        // system may throttle or refuse the request.
        wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        List<ScanResult> results = wifiManager.getScanResults();
        // Never null, so callers can loop without a check. Without location permission the list
        // may be empty.
        return results == null ? new ArrayList<>() : results;
    }

    public WifiConfiguration getSavedConfiguration(String ssid) {
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration configuration : configurations) {
                // The plain name is wrapped in quotes before comparing, and the first match wins.
                // From Android 10 ordinary apps get an empty list here, so this returns null.
                if (("\"" + ssid + "\"").equals(configuration.SSID)) {
                    return configuration;
                }
            }
        }
        return null;
    }

    /**
     * WEP, WPA (any PSK) or nopass, from a scan result's capabilities.
     */
    public static String getSecurityType(String capabilities) {
        // A missing capabilities string counts as open.
        if (capabilities == null) {
            return TYPE_OPEN;
        }
        // WEP is checked first. "[WPA2-PSK-CCMP][ESS]" gives WPA, an enterprise "[WPA2-EAP-CCMP]"
        // also gives WPA, and "[ESS]" gives nopass.
        if (capabilities.contains("WEP")) {
            return TYPE_WEP;
        }
        if (capabilities.contains("PSK") || capabilities.contains("SAE") || capabilities.contains("WPA")) {
            return TYPE_WPA;
        }
        return TYPE_OPEN;
    }

    /**
     * Connects to the saved network of that name when no password is given, else adds the network
     * with the password (type WEP, WPA or nopass) and connects to it.
     */
    public boolean connect(String ssid, String password, String type) {
        WifiConfiguration saved = getSavedConfiguration(ssid);
        int netId;
        // A saved network is reused only when no password is given. Any password builds a new
        // configuration, even for a saved name.
        if (saved != null && TextUtils.isEmpty(password)) {
            netId = saved.networkId;
        } else {
            WifiConfiguration configuration = new WifiConfiguration();
            // WifiConfiguration expects a text SSID in double quotes.
            configuration.SSID = "\"" + ssid + "\"";
            if (TYPE_WEP.equalsIgnoreCase(type)) {
                // A quoted WEP key is read as ASCII text, not hex. Both open and shared
                // authentication are allowed so that either one can connect.
                configuration.wepKeys[0] = "\"" + password + "\"";
                configuration.wepTxKeyIndex = 0;
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            } else if (TextUtils.isEmpty(password) || TYPE_OPEN.equalsIgnoreCase(type)) {
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                // Every other type string, null included, gets a quoted WPA passphrase.
                configuration.preSharedKey = "\"" + password + "\"";
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            }
            // addNetwork returns -1 on failure.
            netId = wifiManager.addNetwork(configuration);
        }
        // The checks short-circuit. enableNetwork runs only with a valid id, and reconnect only if
        // enabling succeeded. Passing true also disables the other saved networks.
        return netId != -1 && wifiManager.enableNetwork(netId, true) && wifiManager.reconnect();
    }

    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only when the active network is connected and is Wi-Fi. Wi-Fi that is on but not
        // the active network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isLocServiceEnable(Context context) {
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS provider or the network provider being on is enough.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
