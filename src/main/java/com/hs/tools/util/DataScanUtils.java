/*
 * Walks the whole shared storage tree depth-first and returns every plain file in it. Without read
 * permission it returns an empty list. The walk does blocking file I/O, so it runs off the main
 * thread.
 */
package com.hs.tools.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files on the shared storage; run off the main thread.
 */
public class DataScanUtils {
    private static final DataScanUtils INSTANCE = new DataScanUtils();

    public static DataScanUtils getInstant() {
        return INSTANCE;
    }

    public List<File> getFiles(Context context) {
        List<File> files = new ArrayList<>();
        if (!PermissionUtil.lacksPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Directories themselves are never added, only the files under them.
            collect(Environment.getExternalStorageDirectory(), files);
        }
        return files;
    }

    private void collect(File dir, List<File> files) {
        // listFiles gives null for unreadable directories; these are skipped rather than failing
        // the scan.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                files.add(child);
            }
        }
    }
}
