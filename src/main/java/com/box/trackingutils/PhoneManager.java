/*
 * Gathers device and app values for the tracking reports. addCommonParam builds the map that
 * RegisterManager serialises. Most values come from HttpSPManager's stored copies and a few are
 * read live here. getCityEntity fills the province, city and area ids that later maps take from
 * HttpConstant.Value. Each reader reaches the system through TrackingUtil's application context,
 * so that context must be set before any call.
 */
package com.box.trackingutils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The device and app values of the reports, read live from the system. Each reader gives "" when
 * the value can't be read (no permission, no such service).
 */
public class PhoneManager {

    /**
     * Looked up on every call, so it always gives whatever context TrackingUtil holds at that
     * moment.
     */
    private static Context context() {
        return TrackingUtil.getAppContext();
    }

    /**
     * The common part of every report and of the registration, keyed by HttpConstant.Device.
     */
    public static Map<String, Object> addCommonParam() {
        // A new map on each call, so a caller can add or change entries without touching later
        // reports.
        Map<String, Object> map = new HashMap<>();
        // Screen height and width are in pixels and density is the display's scale factor, for
        // example 2.75. All three are turned into strings below.
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        map.put(HttpConstant.Device.userId, HttpSPManager.getUserId());
        map.put(HttpConstant.Device.smId, HttpSPManager.getSmId());
        map.put(HttpConstant.Device.appName, getAppName());
        map.put(HttpConstant.Device.pkg, HttpConstant.Value.pkg);
        map.put(HttpConstant.Device.appCode, HttpConstant.Value.appCode);
        map.put(HttpConstant.Device.registerTime, HttpSPManager.getRegisterTime());
        map.put(HttpConstant.Device.vn, HttpSPManager.getVN());
        map.put(HttpConstant.Device.vc, HttpSPManager.getVC());
        map.put(HttpConstant.Device.language, HttpSPManager.getLanguage());
        map.put(HttpConstant.Device.model, DevUtil.getModel());
        map.put(HttpConstant.Device.deviceId, HttpSPManager.getDeviceId());
        map.put(HttpConstant.Device.hotDeviceId, HttpSPManager.getHotDeviceId());
        map.put(HttpConstant.Device.brand, Build.BRAND);
        map.put(HttpConstant.Device.deOs, HttpConstant.Value.deOs);
        map.put(HttpConstant.Device.deVersion, Build.VERSION.RELEASE);
        map.put(HttpConstant.Device.sdk, DevUtil.getAndroidOSVersion());
        map.put(HttpConstant.Device.imsi, HttpSPManager.getImsi());
        map.put(HttpConstant.Device.imei, HttpSPManager.getImei());
        map.put(HttpConstant.Device.mac, HttpSPManager.getMac());
        map.put(HttpConstant.Device.sim, HttpSPManager.getSimNumber());
        map.put(HttpConstant.Device.osRom, HttpSPManager.getOsRom());
        map.put(HttpConstant.Device.oaid, HttpSPManager.getOaid());
        map.put(HttpConstant.Device.androidId, HttpSPManager.getAndroidId());
        map.put(HttpConstant.Device.isRoot, HttpSPManager.getIsRoot());
        map.put(HttpConstant.Device.channel, HttpSPManager.getChannel());
        // Read live on each call. It is "" when there is no active network, otherwise the
        // network's type name, such as WIFI or MOBILE.
        map.put(HttpConstant.Device.network, getNetwork());
        // The region ids are whatever getCityEntity last stored in HttpConstant.Value, so a map
        // built before that answer arrives carries the earlier values.
        map.put(HttpConstant.Device.provinceId, HttpConstant.Value.provinceId);
        map.put(HttpConstant.Device.provinceName, HttpSPManager.getProvinceName());
        map.put(HttpConstant.Device.cityId, HttpConstant.Value.cityId);
        map.put(HttpConstant.Device.areaId, HttpConstant.Value.areaId);
        map.put(HttpConstant.Device.deHeight, String.valueOf(metrics.heightPixels));
        map.put(HttpConstant.Device.deWidth, String.valueOf(metrics.widthPixels));
        map.put(HttpConstant.Device.deDensity, String.valueOf(metrics.density));
        map.put(HttpConstant.Device.ua, HttpSPManager.getUA());
        map.put(HttpConstant.Device.secret, HttpSPManager.getAppSecret());
        map.put(HttpConstant.Device.uuid, HttpSPManager.getUUid());
        map.put(HttpConstant.Device.bootTime, HttpSPManager.getBootTime());
        map.put(HttpConstant.Device.serial, HttpSPManager.getDeviceSerial());
        map.put(HttpConstant.Device.installTime, HttpSPManager.getInstallTime());
        map.put(HttpConstant.Device.updateTime, HttpSPManager.getUpdateTime());
        return map;
    }

    /**
     * Asks the tracking server where the device is, and keeps the province, city and area.
     */
    public static void getCityEntity() {
        // Asynchronous: enqueue returns at once and the callbacks run later, so callers can't
        // count on the ids being set when this method returns.
        HttpApiClient.getInstance().getApi().requestCity().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    // The body arrives as a String through the scalars converter and is parsed
                    // here. A null body, a non-object answer or a missing key throws and is caught
                    // below. Fields assigned before the failing key keep their new values; the
                    // rest keep their old ones.
                    JsonObject city = new Gson().fromJson(response.body(), JsonObject.class);
                    HttpConstant.Value.provinceId = city.get("provinceId").getAsString();
                    HttpConstant.Value.cityId = city.get("cityId").getAsString();
                    HttpConstant.Value.areaId = city.get("areaId").getAsString();
                    HttpSPManager.setProvinceName(city.get("provinceName").getAsString());
                } catch (Exception e) {
                    Log.e("TrackLog", "city:" + e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure is only logged. There is no retry, so the region fields keep
                // their previous values.
                Log.e("TrackLog", "city onFailure:" + t);
            }
        });
    }

    public static String getAppPackage() {
        // The only reader here that checks for a null context; it returns "" in that case.
        return context() == null ? "" : context().getPackageName();
    }

    private static String getAppName() {
        // loadLabel gives the app's label, or the package name when there is none. String.valueOf
        // turns that CharSequence into a String.
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    private static PackageInfo packageInfo() {
        try {
            // Any failure, including a missing package, yields an empty PackageInfo. The callers
            // below then see times of 0, a version code of 0 and a null version name instead of an
            // exception.
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (Exception e) {
            return new PackageInfo();
        }
    }

    public static String getAppVersionCode() {
        return String.valueOf(packageInfo().versionCode);
    }

    public static String getAppVersionName() {
        return packageInfo().versionName;
    }

    /**
     * Seconds since the epoch.
     */
    public static String getFirstInstallTime() {
        // Milliseconds are divided by 1000 with integer truncation, so 1234999 ms gives "1234".
        return String.valueOf(packageInfo().firstInstallTime / 1000);
    }

    public static long getLastUpdateTime() {
        // Same seconds conversion as getFirstInstallTime, but returned as a long rather than a
        // String.
        return packageInfo().lastUpdateTime / 1000;
    }

    /**
     * The app's channel: the flavor in the app's BuildConfig.
     */
    public static String getChannel() {
        try {
            // Loads <package name>.BuildConfig by reflection and reads its static FLAVOR field.
            // This works only when the package name matches the Java package holding BuildConfig.
            // A missing class or field, or a non-String value, lands in the catch and gives "".
            return (String) Class.forName(context().getPackageName() + ".BuildConfig").getField("FLAVOR").get(null);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can return null, which is mapped to "" here.
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        return IMEIUtil.getDeviceId(context());
    }

    public static String getIMSI() {
        try {
            // A permission refusal throws and is caught below. A null from getSubscriberId itself
            // is returned unchanged.
            return ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimNumber() {
        try {
            return ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac() {
        try {
            // A missing wifi service, null connection info or a permission error all throw inside
            // the try and give "".
            return ((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    private static String getNetwork() {
        // Unlike the readers above, this has no try, so any exception here propagates up to
        // addCommonParam.
        NetworkInfo info = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static String getSystemLanguage() {
        // The ISO language code of the default locale, such as "en" or "zh", with no country part.
        return Locale.getDefault().getLanguage();
    }

    public static boolean isRoot() {
        // Only checks whether one of three fixed su paths exists, and returns on the first one
        // found.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getDeviceSerial() {
        return Build.SERIAL;
    }

    /**
     * When the device started, in seconds since the epoch.
     */
    public static String getUpTime() {
        // Wall-clock time minus the milliseconds since boot gives the boot instant. For example,
        // now at 10,000,000 ms with 4,000,000 ms since boot gives "6000". The result shifts if the
        // wall clock is changed.
        return String.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000);
    }

    public static boolean hasStoragePermission() {
        return DevUtil.checkPermission(context(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // Digests the UTF-8 bytes and writes each byte as two lowercase hex digits. The result
            // is always 32 characters, or "" on failure, including a null text. Formatter treats a
            // negative byte as unsigned, so -1 becomes "ff".
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
