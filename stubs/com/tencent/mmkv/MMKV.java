// Replacement for com.tencent.mmkv.MMKV: the served package needs Android's native library, which
// the host JVM cannot load, so this one keeps each store in a SharedPreferences file.
//
// STORE: the SharedPreferences file "mmkv_" + mmapID (com.box.trackingutils.Sp: "mmkv_tk_box_wifi_sp").
// The prefix keeps it apart from the old SharedPreferences of the same ID that Sp imports and clears.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context sContext;
    private final SharedPreferences mSp;

    private MMKV(SharedPreferences sp) {
        mSp = sp;
    }

    /**
     * Must run before mmkvWithID. Returns the folder the stores live in.
     */
    public static String initialize(Context context) {
        sContext = context.getApplicationContext();
        // MMKV's own initialize returns its root folder under the files directory ("files/mmkv");
        // this one returns the app's shared_prefs folder, where these stores are kept.
        return sContext.getFilesDir().getParent() + "/shared_prefs";
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        // MODE_MULTI_PROCESS only reloads the file when getSharedPreferences is called again,
        // whereas MMKV's multi-process mode keeps every open instance in step across processes.
        int spMode = mode == MULTI_PROCESS_MODE ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        return new MMKV(sContext.getSharedPreferences("mmkv_" + mmapID, spMode));
    }

    public boolean encode(String key, int value) {
        return mSp.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return mSp.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return mSp.edit().putFloat(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return mSp.edit().putString(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return mSp.edit().putBoolean(key, value).commit();
    }

    public int decodeInt(String key, int defValue) {
        return decode(key, Integer.class, defValue);
    }

    public long decodeLong(String key, long defValue) {
        return decode(key, Long.class, defValue);
    }

    public float decodeFloat(String key, float defValue) {
        return decode(key, Float.class, defValue);
    }

    public String decodeString(String key, String defValue) {
        return decode(key, String.class, defValue);
    }

    public boolean decodeBool(String key, boolean defValue) {
        return decode(key, Boolean.class, defValue);
    }

    // A missing value, or one stored under another type, reads as the default, as in MMKV.
    private <V> V decode(String key, Class<V> type, V defValue) {
        Object value = mSp.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    /**
     * The caller ends the edit with commit() or apply().
     */
    public SharedPreferences.Editor remove(String key) {
        // In MMKV, remove deletes the value at once and returns the MMKV itself; here nothing is
        // removed until the returned editor is committed or applied.
        return mSp.edit().remove(key);
    }

    /**
     * Copies every entry of the given preferences into this store; returns how many were copied.
     */
    @SuppressWarnings("unchecked")
    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        SharedPreferences.Editor editor = mSp.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            }
        }
        editor.commit();
        return all.size();
    }
}
