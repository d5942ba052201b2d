// Replacement for the maker's cleaning library (com.sdk.clean, not served by any registry): free and
// total bytes of the shared storage. Its SDCardInfo is the app's com.hs.tools.bean.SDCardInfo.
package com.sdk.clean.utils;

import android.os.Environment;
import android.os.StatFs;

import com.hs.tools.bean.SDCardInfo;

public class StorageUtil {

    /**
     * Null when the storage cannot be read.
     */
    public static SDCardInfo getSDCardInfo() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            SDCardInfo info = new SDCardInfo();
            info.total = statFs.getTotalBytes();
            info.free = statFs.getAvailableBytes();
            return info;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
