/*
 * Reads a slot's IMEI or MEID from TelephonyManager, returning "" when READ_PHONE_STATE is not
 * granted or any lookup throws. For each slot it tries a version-specific source first, then falls
 * back to getDeviceId(context, slot). That fallback asks the public system API and then the same
 * method by reflection. getAllImei joins slot 0's id with a second, different id when one exists.
 */
package com.box.trackingutils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class IMEIUtil {
    /**
     * 获取有序的 第一个手机IMEI
     * 双SIM卡 Dual SIM Slot 中的 第一个 Slot 的 IMEI
     */
    public static String getIMEI1(Context context) {
        // Slot 0 via getImeiOrMeid, so it inherits that method's permission check and fallbacks.
        return getImeiOrMeid(context, 0);
    }

    /**
     * 获取有序的 第二个手机IMEI
     * 双SIM卡 Dual SIM Slot 中的 第二个 Slot 的 IMEI
     */
    public static String getIMEI2(Context context) {
        // An empty first id short-circuits. Because getAllImei then gets "" here, it returns just
        // the first id.
        String slot1 = getIMEI1(context);
        if (TextUtils.isEmpty(slot1))
            return "";
        String slot0 = getImeiOrMeid(context, 0);
        String slot2 = getImeiOrMeid(context, 1);
        // Slot 1's id is returned if it differs from the first read. With ids "A" and "B" the
        // result is "B". If both slots report "A", the second read of slot 0 is compared next and
        // normally matches too, giving "".
        if (!TextUtils.equals(slot2, slot1)) {
            return slot2;
        } else if (!TextUtils.equals(slot0, slot1)) {
            return slot0;
        }
        return "";
    }

    /**
     * Both slots' IMEI, joined by ",", or "" when none can be read.
     */
    public static String getAllImei(Context context) {
        String imei1 = getIMEI1(context);
        String imei2 = getIMEI2(context);
        // With "A" and "B" this gives "A,B". With "A" and "" it gives "A". If slot 0 is empty,
        // both are empty and the result is "".
        return TextUtils.isEmpty(imei2) ? imei1 : imei1 + "," + imei2;
    }

    /**
     * 该方法，需要的权限为 {@link Manifest.permission#READ_PHONE_STATE}
     */
    public static String getImeiOrMeid(Context context, int slotIndex) {
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            return "";
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                String imei;
                // getImei(int) is called by reflection. On 5.0–7.1 a system property, the slots'
                // IMEIs joined by ",", is read instead, and below 5.0 only the legacy id is tried.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = (String) telephony.getClass().getMethod("getImei", int.class).invoke(telephony, slotIndex);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] imeis = getSystemPropertyByReflect("ril.gsm.imei").split(",");
                    // A slot index past the split list yields null. When the property is missing,
                    // "" splits to [""], so slot 0 gets "" and slot 1 gets null, and both reach
                    // the fallback.
                    imei = slotIndex < imeis.length ? imeis[slotIndex] : null;
                } else {
                    imei = null;
                }
                if (TextUtils.isEmpty(imei)) {
                    // Takes whatever getDeviceId reports for the slot, with none of the length
                    // checks the Only variants apply.
                    imei = getDeviceId(context, slotIndex);
                }
                return imei;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 安卓8.0系统里 推荐使用 TelephonyManager.getImei()
     * 1、获取IMEI 需要的权限为Manifest.permission.READ_PHONE_STATE；
     * 2、系统层面获取的IMEI如果为空，获取不到的话，则返回到旧的获取方式
     *
     * @param slotIndex sim的位置 0/1
     */
    public static String getImeiOnly(Context context, int slotIndex) {
        // The only method here that guards a null context. The others would throw before or inside
        // their try blocks.
        if (context == null)
            return "";
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            return "";
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                String imei = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = (String) telephony.getClass().getMethod("getImei", int.class).invoke(telephony, slotIndex);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] imeis = getSystemPropertyByReflect("ril.gsm.imei").split(",");
                    imei = slotIndex < imeis.length ? imeis[slotIndex] : null;
                }
                if (TextUtils.isEmpty(imei)) {
                    String deviceId = getDeviceId(context, slotIndex);
                    // A fallback id is accepted only with at least 15 characters, the IMEI length.
                    // A 14-character MEID from getDeviceId is therefore rejected here.
                    if (!TextUtils.isEmpty(deviceId) && deviceId.length() >= 15) {
                        return deviceId;
                    }
                }
                return imei == null ? "" : imei;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 安卓8.0系统里 推荐使用 TelephonyManager.getMeid()
     * 1、获取MEID 需要的权限为Manifest.permission.READ_PHONE_STATE；
     * 2、系统层面获取的MEID如果为空，获取不到的话，则返回到旧的获取方式
     *
     * @param slotIndex sim的位置 0/1
     */
    public static String getMeidOnly(Context context, int slotIndex) {
        // Permission gate; without READ_PHONE_STATE no MEID source is queried.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            return "";
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                String meid = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    meid = (String) telephony.getClass().getMethod("getMeid", int.class).invoke(telephony, slotIndex);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The property has one value, not a list, so on these versions every slot
                    // index gets the same MEID.
                    meid = getSystemPropertyByReflect("ril.cdma.meid");
                }
                if (TextUtils.isEmpty(meid)) {
                    String deviceId = getDeviceId(context, slotIndex);
                    // Only a 14-character id, the MEID length, is accepted. A null device id
                    // throws here, and the catch turns it into "".
                    if (deviceId.length() == 14) {
                        return deviceId;
                    }
                }
                return meid == null ? "" : meid;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Calls the static SystemProperties.get(key, "") by reflection, so callers see "" rather than
     * null when the key is unset or the call fails.
     */
    private static String getSystemPropertyByReflect(String key) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            return (String) clz.getMethod("get", String.class, String.class)
                    .invoke(clz, key, "");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Deprecated: 该方法 {@link TelephonyManager#getDeviceId()} 已过时，
     *
     * @return IMEI 唯一国际移动设备识别码
     */
    public static String getDeviceId(Context context) {
        // Permission-gated; the public API is tried before the reflective default-slot lookup.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            return "";
        }
        String deviceId = getDeviceIdFromSystemApi(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdByReflect(context);
        }
        return deviceId;
    }

    /**
     * Deprecated: 该方法 {@link TelephonyManager#getDeviceId(int)} 已过时，
     *
     * @return IMEI 唯一国际移动设备识别码
     */
    public static String getDeviceId(Context context, int slotIndex) {
        // No permission check of its own. The slot readers above check READ_PHONE_STATE before
        // reaching it.
        String deviceId = getDeviceIdFromSystemApi(context, slotIndex);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdByReflect(context, slotIndex);
        }
        return deviceId;
    }

    public static String getDeviceIdFromSystemApi(Context context, int slotIndex) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                // Catching Throwable means an API level without getDeviceId(int) returns ""
                // instead of crashing.
                return telephony.getDeviceId(slotIndex);
            }
        } catch (Throwable t) {
        }
        return "";
    }

    public static String getDeviceIdFromSystemApi(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                return telephony.getDeviceId();
            }
        } catch (Throwable t) {
        }
        return "";
    }

    public static String getDeviceIdByReflect(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            // On 5.0 and later the hidden getDefaultSim picks the slot for getDeviceId(int). Older
            // versions go through the private subscriber-info object, made accessible first. A
            // null result throws in toString and ends as "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method method = TelephonyManager.class.getDeclaredMethod("getDefaultSim");
                int defaultSim = (int) method.invoke(telephony);
                method = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
                Object invoke = method.invoke(telephony, defaultSim);
                return invoke.toString();
            } else {
                Class<?> phoneSubInfoClazz = Class.forName("com.android.internal.telephony.IPhoneSubInfo");
                Method method = TelephonyManager.class.getDeclaredMethod("getSubscriberInfo");
                method.setAccessible(true);// 允许访问私有成员
                Object phoneSubInfo = method.invoke(telephony);
                method = phoneSubInfoClazz.getDeclaredMethod("getDeviceId");
                Object invoke = method.invoke(phoneSubInfo);

                return invoke.toString();
            }
        } catch (Throwable t) {
        }
        return "";
    }

    public static String getDeviceIdByReflect(Context context, int slotIndex) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Looks up the public getDeviceId(int) by name. A missing method or a null result is
            // caught and returns "".
            Method method = telephony.getClass().getMethod("getDeviceId", int.class);
            Object invoke = method.invoke(telephony, slotIndex);

            return invoke.toString();
        } catch (Throwable t) {
        }
        return "";
    }

}
