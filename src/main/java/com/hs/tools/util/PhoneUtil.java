/*
 * Reads contact phone numbers through the contacts provider. It also offers two small page
 * helpers: the screen width in pixels, and whether an activity's package matches this build's
 * application id.
 */
package com.hs.tools.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import ks.tools.wifi.BuildConfig;

public class PhoneUtil {
    private final Context context;

    public PhoneUtil(Context context) {
        this.context = context;
    }

    /**
     * The contacts' phone numbers; empty without the contacts permission.
     */
    public List<String> getPhone() {
        List<String> phones = new ArrayList<>();
        // try-with-resources closes the cursor, and a null cursor is allowed here and guarded in
        // the loop.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                phones.add(cursor.getString(0));
            }
        } catch (Exception e) {
            // A SecurityException from a missing contacts permission is thrown by the query
            // itself, so callers get an empty list.
            e.printStackTrace();
        }
        return phones;
    }

    public static int getWindowWidth(Context context) {
        // The width of the current display configuration, so it changes with rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Whether the page runs inside this app's own package.
     */
    public static boolean isInOwnApp(Activity activity) {
        return BuildConfig.APPLICATION_ID.equals(activity.getPackageName());
    }
}
