/*
 * Identifies the device's system ROM by running the getprop shell command on system properties and
 * caching the result in two static fields. checkBrand fills brand and props on its first call and
 * only compares on later calls. getName and getVersion trigger that first call when it has not
 * happened yet. The is* helpers either go through checkBrand or read the manufacturer string
 * directly.
 */
package com.box.trackingutils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtil {
    /**
     * Cached ROM tag; it is null until the first checkBrand call, after which it is never
     * reassigned in the process.
     */
    private static String brand = null;

    /**
     * Holds the value of the property that matched, Build.DISPLAY for the display-string match, or
     * "unknown" in the fallback case.
     */
    private static String props = null;

    /**
     * 判断厂商
     */
    public static boolean checkBrand(String name) {
        // The probe runs once. Later calls only compare against the cached tag, so the name passed
        // on the first call does not affect which tag is stored.
        if (brand != null) {
            return brand.equals(name);
        }
        // Properties are tried in order and the first non-empty one wins, so a device exposing
        // several gets the earlier tag. Each failed probe leaves its null or empty result in props
        // until a later branch overwrites it.
        if (!TextUtils.isEmpty(props = getProps("ro.miui.ui.version.name"))) {
            brand = "MIUI";
        } else if (!TextUtils.isEmpty(props = getProps("ro.build.version.emui"))) {
            brand = "EMUI";
        } else if (!TextUtils.isEmpty(props = getProps("ro.build.version.opporom"))) {
            brand = "OPPO";
        } else if (!TextUtils.isEmpty(props = getProps("ro.vivo.os.version"))) {
            brand = "VIVO";
        } else if (!TextUtils.isEmpty(props = getProps("ro.smartisan.version"))) {
            brand = "SMARTISAN";
        } else if ((props = Build.DISPLAY).toUpperCase().contains("FLYME")) {
            brand = "FLYME";
        } else {
            props = "unknown";
            // The fallback tag is the upper-cased manufacturer, so a manufacturer of "Acme"
            // matches checkBrand("ACME").
            brand = Build.MANUFACTURER.toUpperCase();
        }
        return brand.equals(name);
    }

    /**
     * The ROM name that checkBrand found, such as "MIUI".
     */
    public static String getName() {
        if (brand == null) {
            // The empty name only forces the probe; its boolean result is ignored.
            checkBrand("");
        }
        return brand;
    }

    /**
     * The ROM version property that checkBrand matched, kept in props.
     */
    public static String getVersion() {
        if (brand == null) {
            checkBrand("");
        }
        return props;
    }

    /**
     * 判断是不是华为
     */
    public static boolean isHuawei() {
        return checkBrand("EMUI");
    }

    /**
     * 判断是不是小米
     */
    public static boolean isXiaomi() {
        return checkBrand("MIUI");
    }

    /**
     * 判断是不是一加
     */
    public static boolean isOnePlus() {
        // Reads Build.MANUFACTURER directly, bypassing the cached tag, and matches
        // case-insensitively as a substring.
        return manufacturer().toLowerCase().contains("oneplus");
    }

    /**
     * 判断是不是OPPO
     */
    public static boolean isOppo() {
        return checkBrand("OPPO");
    }

    /**
     * 判断是不是三星
     */
    public static boolean isSamSung() {
        return manufacturer().toLowerCase().contains("samsung");
    }

    public static boolean isVivo() {
        return checkBrand("VIVO");
    }

    /**
     * 获得属性值
     */
    public static String getProps(String propName) {
        // Returns only the first line that getprop prints. It returns null when starting or
        // reading the process throws, or when the command prints nothing.
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (Throwable ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    public static String manufacturer() {
        String m = Build.MANUFACTURER;
        return m == null ? "" : m.trim();
    }
}
