/*
 * Holds the string keys and the current values for a set of app, device, location and install
 * fields. Device only declares key names, each equal to its own field name. Value keeps the values
 * as public static fields. Most of these are mutable and start empty, so other code must assign
 * them before they carry real data. Value.pkg is the exception: it is filled from PhoneManager the
 * first time Value is initialized.
 */
package com.box.trackingutils;

public class HttpConstant {

    /**
     * Each constant's text is the same as its field name. Renaming a field therefore leaves the
     * key string unchanged; the literal must be edited as well.
     */
    public static class Device {
        public static final String userId = "userId";
        public static final String openId = "openId";
        public static final String unionId = "unionId";
        public static final String appName = "appName";
        public static final String smId = "smId";
        public static final String pkg = "pkg";
        public static final String appCode = "appCode";
        public static final String appkey = "appkey";
        public static final String registerTime = "registerTime";
        public static final String vn = "vn";
        public static final String vc = "vc";
        public static final String clientIp = "clientIp";
        public static final String liveWall = "liveWall";
        public static final String backstage = "backstage";
        public static final String language = "language";
        public static final String model = "model";
        public static final String deviceId = "deviceId";
        public static final String hotDeviceId = "hotDeviceId";
        public static final String brand = "brand";
        public static final String deOs = "deOs";
        public static final String deVersion = "deVersion";
        public static final String sdk = "sdk";
        public static final String imsi = "imsi";
        public static final String imei = "imei";
        public static final String mac = "mac";
        public static final String sim = "sim";
        public static final String osRom = "osRom";
        public static final String oaid = "oaid";
        public static final String androidId = "androidId";
        public static final String isRoot = "isRoot";
        public static final String channel = "channel";
        public static final String network = "network";
        public static final String provinceId = "provinceId";
        public static final String provinceName = "provinceName";
        public static final String cityId = "cityId";
        public static final String areaId = "areaId";
        public static final String lon = "lon";
        public static final String lat = "lat";
        public static final String deHeight = "deHeight";
        public static final String deWidth = "deWidth";
        public static final String deDensity = "deDensity";
        public static final String ua = "ua";
        public static final String secret = "secret";
        public static final String uuid = "uuid";
        public static final String bootTime = "bootTime";
        public static final String serial = "serial";
        public static final String installTime = "installTime";
        public static final String updateTime = "updateTime";
    }

    /**
     * Every field except appCode, deOs and pkg starts as an empty string. A field read before it
     * is assigned yields "" rather than null.
     */
    public static class Value {
        /**
         * appCode and deOs are final fields with constant values. Reads of them are inlined at the
         * use site and do not start Value's initialization, while reading any other field does.
         */
        public static final String appCode = "wififull";
        public static final String deOs = "Android";
        /**
         * Evaluated once, when Value is first initialized, by calling
         * PhoneManager.getAppPackage(). It is not final, so other code can reassign it later.
         */
        public static String pkg = PhoneManager.getAppPackage();
        public static String registerTime = "";
        public static String userId = "";
        public static String smId = "";
        public static String vc = "";
        public static String vn = "";
        public static String language = "";
        public static String model = "";
        public static String brand = "";
        public static String deviceId = "";
        public static String hotDeviceId = "";
        public static String sdk = "";
        public static String uuid = "";
        public static String imsi = "";
        public static String imei = "";
        public static String mac = "";
        public static String sim = "";
        public static String ua = "";
        public static String osRom = "";
        public static String oaid = "";
        public static String androidId = "";
        public static String isRoot = "";
        /**
         * romName has no matching key in Device. In turn, keys such as openId, appName and
         * deHeight have no field in this class.
         */
        public static String romName = "";
        public static String serial = "";
        public static String provinceId = "";
        public static String provinceName = "";
        public static String cityId = "";
        public static String areaId = "";
        public static String lon = "";
        public static String lat = "";
        public static String network = "";
        /**
         * These time fields are strings, so any timestamp must be turned into text before it is
         * stored here.
         */
        public static String bootTime = "";
        public static String installTime = "";
        public static String updateTime = "";
        public static String secret = "";
        public static String channel="";
    }
}
