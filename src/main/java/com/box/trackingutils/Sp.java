/*
 * Key-value storage on a multi-process MMKV instance, with a Gson layer that stores arbitrary
 * objects as JSON strings and string lists as one joined string. init creates the instance and
 * moves any SharedPreferences data of the same name into it. Every getter and setter first calls
 * checkInit, which creates the instance lazily if init was never called. Objects written with the
 * generic put come back through getObj or getGenericObj. Lists written with putListString come
 * back through getListString.
 */
package com.box.trackingutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 说明：MMKV方式读写数据，多进程方式
 */
public class Sp {
    /**
     * Created at most once under the class lock and shared by all calls; MULTI_PROCESS_MODE lets
     * other processes open the same store.
     */
    private static MMKV sMMKV;
    private static Gson sGson;
    private static final String SP_NAME = "tk_box_wifi_sp";

    public Sp() {

    }


    public static void init(Context context) {
        if (sMMKV == null) {
            synchronized (Sp.class) {
                if (sMMKV == null) {
                    sMMKV = MMKV.mmkvWithID(SP_NAME, MMKV.MULTI_PROCESS_MODE);
                    // The import runs only when this call creates the instance, so old preferences
                    // are migrated once per process and then cleared.
                    importSharedPreferences(context);

                }
            }
        }
        sGson = new Gson();

    }


    private static void checkInit() {
        // This needs TrackingUtil.initTK to have stored the application first, because the context
        // is taken from there.
        MMKVUtil.checkInit(TrackingUtil.getAppContext());

        if (sMMKV == null) {
            synchronized (Sp.class) {
                if (sMMKV == null) {
                    try {
                        // If opening throws IllegalStateException, the handler initialises MMKV
                        // with the application context and retries once. If the retry also throws,
                        // sMMKV stays null and the next call tries again.
                        sMMKV = MMKV.mmkvWithID(SP_NAME, MMKV.MULTI_PROCESS_MODE);
                    } catch (IllegalStateException e) {
                        try {
                            MMKVUtil.initMMKV(TrackingUtil.getAppContext());
                            sMMKV = MMKV.mmkvWithID(SP_NAME, MMKV.MULTI_PROCESS_MODE);
                        } catch (IllegalStateException e2) {

                        }
                    }
                }
            }
        }
        sGson = new Gson();
    }

    /**
     * 导入旧数据
     */
    private static void importSharedPreferences(Context context) {
        long time = System.currentTimeMillis();
        SharedPreferences old_prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sMMKV.importFromSharedPreferences(old_prefs);
        // Clearing the old file after the import keeps the same data from being imported again on
        // a later start.
        old_prefs.edit().clear().apply();
        Log.e("SpLog", "Sp cost= " + (System.currentTimeMillis() - time));
    }


    /**
     * A String argument resolves to the more specific String overload and is stored raw. Only
     * other object types are converted to JSON here.
     */
    public static <T> void put(String key, T value) {
        checkInit();
        sMMKV.encode(key, sGson.toJson(value));
    }

    public static void put(String key, int value) {
        checkInit();
        sMMKV.encode(key, value);
    }

    public static void put(String key, long value) {
        checkInit();
        sMMKV.encode(key, value);
    }

    public static void put(String key, float value) {
        checkInit();
        sMMKV.encode(key, value);
    }

    public static void put(String key, String value) {
        checkInit();
        sMMKV.encode(key, value);
    }

    public static void put(String key, boolean value) {
        checkInit();
        sMMKV.encode(key, value);
    }

    public static int getInt(String key, int defValue) {
        checkInit();
        return sMMKV.decodeInt(key, defValue);
    }

    public static int getInt(String key) {
        checkInit();
        return sMMKV.decodeInt(key, 0);
    }

    public static long getLong(String key, long defValue) {
        checkInit();
        return sMMKV.decodeLong(key, defValue);
    }

    public static long getLong(String key) {
        checkInit();
        return sMMKV.decodeLong(key, 0);
    }

    public static String getString(String key, String defValue) {
        checkInit();
        return sMMKV.decodeString(key, defValue);
    }

    public static String getString(String key) {
        checkInit();
        // A missing key reads as the empty string, which getObj and getGenericObj treat as no
        // object.
        return sMMKV.decodeString(key, "");
    }

    public static boolean getBoolean(String key, boolean defValue) {
        checkInit();
        return sMMKV.decodeBool(key, defValue);
    }

    public static boolean getBoolean(String key) {
        checkInit();
        return sMMKV.decodeBool(key, false);
    }

    public static <T> T getGenericObj(String key, Type type) {
        checkInit();
        String json = getString(key);
        // A missing or empty value gives null. Unlike getObj, malformed JSON is not caught here,
        // so JsonSyntaxException reaches the caller.
        if ("".equals(json)) {
            return null;
        }
        return sGson.fromJson(json, type);
    }

    public static <T> T getObj(String key, Class<T> clz) {
        try {
            checkInit();
            String json = getString(key);
            if ("".equals(json)) {
                return null;
            }
            return sGson.fromJson(json, clz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void remove(String key) {
        remove(key, false);
    }

    /**
     * Remove a key/value pair from the preferences.
     *
     * @param commit commit when true, otherwise apply
     */
    public static void remove(String key, boolean commit) {
        checkInit();
        if (commit) {
            sMMKV.remove(key).commit();
        } else {
            sMMKV.remove(key).apply();
        }
    }

    public static float getFloat(String key, float defValue) {
        checkInit();
        return sMMKV.decodeFloat(key, defValue);
    }


    public static ArrayList<String> getListString(String key) {
        checkInit();
        // A missing key decodes to "", which TextUtils.split turns into an empty array, giving an
        // empty list. For example, ["a","b"] is stored as "a", separator, "b" and comes back as
        // ["a","b"]. An element that itself contains the separator comes back as several elements.
        String[] myStringList = TextUtils.split(sMMKV.decodeString(key, ""), "‚‗‚");

        return new ArrayList<>(Arrays.asList(myStringList));

    }

    public static void putListString(String key, ArrayList<String> stringList) {
        checkInit();
        checkForNullKey(key);
        // A null list throws NullPointerException here; a null key has already been rejected on
        // the line before.
        String[] myStringList = stringList.toArray(new String[stringList.size()]);
        sMMKV.encode(key, TextUtils.join("‚‗‚", myStringList));
    }

    public static void checkForNullKey(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
    }
}
