/*
 * Static getters for device and build facts, each read fresh on every call. The ones that can fail
 * return empty text rather than null or an exception. Callers can therefore put them straight into
 * a request or a label.
 */
package com.hs.tools.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.hs.tools.App;

import java.net.NetworkInterface;
import java.util.Collections;

import ks.tools.wifi.BuildConfig;

/**
 * Device and build facts sent with the visitor login and shown on the about page.
 */
public class SystemUitls {

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        // From Android 8 this value differs per app signing key as well as per device.
        return Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Empty when the phone permission is missing or the device has no id to give.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the phone permission, and for ordinary
            // apps on Android 10 and later. The catch turns that into empty text.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersion(context);
    }

    /**
     * The Wi-Fi interface's MAC address, empty when there is none.
     */
    public static String getMacAddr() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 counts; any other interface, or one without a
                // hardware address, is skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || nif.getHardwareAddress() == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : nif.getHardwareAddress()) {
                    // Each byte becomes two upper-case hex digits and a colon, with negative bytes
                    // printed as their unsigned value. Bytes 0x02 and 0xAB give "02:AB:".
                    sb.append(String.format("%02X:", b));
                }
                // Drops the trailing colon, so "02:AB:" becomes "02:AB". An empty address stays
                // empty.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getChannel() {
        return BuildConfig.FLAVOR;
    }
}
