/*
 * Classifies a path by its ending, matching it case-insensitively against string-array resources
 * for images, video, music, documents and archives, and against fixed ".apk" and ".obb" suffixes.
 * isNeedFileType and isFileType run the checks in one fixed order, so a path matching several
 * lists goes to the first. Paths that EmptyUtils counts as empty give false or 0.
 */
package com.hs.tools.util;

import ks.tools.wifi.R;

public class CheckFileTypeEutils {
    public static boolean isImgFile(String path) {
        if (!EmptyUtils.isEmpty(path)) {
            // The array is loaded from resources on every call. Each entry is compared as a plain
            // suffix of the lowercased path, so "A.JPG" matches an entry "jpg" or ".jpg".
            String[] imgs_type = StringUtils.getResStrArray(R.array.img_type);
            for (String type : imgs_type) {
                if (path.toLowerCase().endsWith(type.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isVideoFile(String path) {
        if (!EmptyUtils.isEmpty(path)) {
            // Same suffix test, against the video_type array.
            String[] video_type = StringUtils.getResStrArray(R.array.video_type);
            for (String type : video_type) {
                if (path.toLowerCase().endsWith(type.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isMusicFile(String path) {
        if (!EmptyUtils.isEmpty(path)) {
            // Same suffix test, against the music_type array.
            String[] music_type = StringUtils.getResStrArray(R.array.music_type);
            for (String type : music_type) {
                if (path.toLowerCase().endsWith(type.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isDocFile(String path) {
        if (!EmptyUtils.isEmpty(path)) {
            // Same suffix test, against the doc_type array.
            String[] doc_type = StringUtils.getResStrArray(R.array.doc_type);
            for (String type : doc_type) {
                if (path.toLowerCase().endsWith(type.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isPackageTypeFile(String path) {
        if (!EmptyUtils.isEmpty(path)) {
            // Same suffix test, against the package_type array. The dispatchers reach it only
            // after the image, video, music and document lists miss.
            String[] package_type = StringUtils.getResStrArray(R.array.package_type);
            for (String type : package_type) {
                if (path.toLowerCase().endsWith(type.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }


    public static boolean isApkTypeFile(String path) {
        if (!EmptyUtils.isEmpty(path)) {
            // A fixed suffix with no resource lookup; "Setup.APK" matches after lowercasing.
            return path.toLowerCase().endsWith(".apk");
        }
        return false;
    }

    public static boolean isGameCacheFile(String path) {
        if (!EmptyUtils.isEmpty(path)) {
            // A fixed ".obb" suffix, compared on the lowercased path.
            return path.toLowerCase().toLowerCase().endsWith(".obb");
        }
        return false;
    }


    public static boolean isNeedFileType(String path) {
        if (!EmptyUtils.isEmpty(path)) {
            // Returns true as soon as any of the seven checks matches. It is false only when all
            // seven miss.
            if (isImgFile(path)) {
                return true;
            } else if (isVideoFile(path)) {
                return true;
            } else if (isMusicFile(path)) {
                return true;
            } else if (isDocFile(path)) {
                return true;
            } else if (isPackageTypeFile(path)) {
                return true;
            } else if (isApkTypeFile(path)) {
                return true;
            } else
                return isGameCacheFile(path);
        }
        return false;
    }

    /**
     * The codes follow the check order: image 1, video 2, music 3, document 4, archive 5, apk 6,
     * obb 7, and 0 for no match or an empty path. For example, "/sdcard/x.OBB" gives 7 unless an
     * earlier array also lists that suffix.
     */
    public static int isFileType(String path) {
        if (!EmptyUtils.isEmpty(path)) {
            if (isImgFile(path)) {
                return 1;
            } else if (isVideoFile(path)) {
                return 2;
            } else if (isMusicFile(path)) {
                return 3;
            } else if (isDocFile(path)) {
                return 4;
            } else if (isPackageTypeFile(path)) {
                return 5;
            } else if (isApkTypeFile(path)) {
                return 6;
            } else if (isGameCacheFile(path)) {
                return 7;
            }
        }
        return 0;
    }
}
