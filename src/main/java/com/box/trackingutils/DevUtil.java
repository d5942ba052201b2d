/*
 * Reads device facts: permissions, screen and lock state, manufacturer, model, SDK level and IMEI.
 * getImeiNew relies on checkPermission and reads the IMEI only when READ_PHONE_STATE is granted;
 * both call methods by reflection on newer SDK levels.
 */
package com.box.trackingutils;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DevUtil {

    /**
     * 动态检查是否有某个权限
     *
     * @return true 已授权，false 没有权限
     */
    public static boolean checkPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }

        // From Android M the check goes through Context.checkSelfPermission called by reflection,
        // and any reflection failure gives false as if the permission were denied; older versions
        // ask PackageManager about this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Class clazz;
            int r = -1;
            try {
                clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", new Class[]{String.class});
                r = (int) method.invoke(context, permission);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return false;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return false;
            }

            return r == PackageManager.PERMISSION_GRANTED;
        } else {
            PackageManager pm = context.getPackageManager();
            return (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        }
    }

    // 返回值true:手机在锁屏页面,false:不在锁屏页面
    public static boolean isScreenLock(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    // 返回值:true 屏幕亮屏 false 息屏
    public static boolean isScreenOn(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager.isScreenOn();
    }

    public static String getAndroidDeviceProduct() {
        String productName = "";
        try {
            // Any exception while reading the manufacturer gives an empty string instead.
            productName = Build.MANUFACTURER;
        } catch (Exception e) {
            productName = "";
        }
        return productName;
    }

    /**
     * Returns the device model without whitespace
     */
    public static String getModel() {
        if (Build.MODEL != null) {
            // The \\s* pattern removes every whitespace character, not only leading and trailing
            // ones, so "AB 12 C" becomes "AB12C".
            return Build.MODEL.trim().replaceAll("\\s*", "");//去除空白字符
        }
        return "";
    }

    /**
     * 获取imei，android8及以上先反射调用getImei
     **/
    public static String getImeiNew(Context context) {
        // Returns null when the context is null, the telephony service is missing, the permission
        // is not granted, or every read fails.
        if (context == null) {
            return null;
        }

        String imei = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            // Below Android O getDeviceId is called directly; from O on, getImei is tried first by
            // reflection and getDeviceId is used when that gives an empty result, each step
            // swallowing its exceptions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                imei = telephonyManager.getDeviceId();
            } else {
                try {
                    Method method = telephonyManager.getClass().getMethod("getImei");
                    method.setAccessible(true);
                    imei = (String) method.invoke(telephonyManager);
                } catch (Exception e) {
                }
                try {
                    if (TextUtil.isEmpty(imei))
                        imei = telephonyManager.getDeviceId();
                } catch (Exception e) {
                }
            }
        }

        return imei;
    }

    /**
     * Returns the SDK level as a string
     */
    public static String getAndroidOSVersion() {
        // Gives the API level number, e.g. "29", not the release name.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
