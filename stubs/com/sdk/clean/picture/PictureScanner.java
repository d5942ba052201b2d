// Replacement for the maker's cleaning library (com.sdk.clean, not served by any registry): counts
// the pictures taken today in the shared storage's camera and pictures folders.
package com.sdk.clean.picture;

import android.os.Environment;

import java.io.File;
import java.util.Calendar;

public class PictureScanner {

    private static final String[] PICTURE_SUFFIXES = {".jpg", ".jpeg", ".png", ".webp", ".heic", ".gif"};

    /**
     * Reads the disk; call it off the main thread.
     */
    public static int getTodayPictureCount() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long since = today.getTimeInMillis();
        return count(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), since)
                + count(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), since);
    }

    private static int count(File dir, long since) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return 0;
        }
        int count = 0;
        for (File child : children) {
            if (child.isDirectory()) {
                count += count(child, since);
            } else if (child.lastModified() >= since && isPicture(child.getName())) {
                count++;
            }
        }
        return count;
    }

    private static boolean isPicture(String name) {
        String lower = name.toLowerCase();
        for (String suffix : PICTURE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
