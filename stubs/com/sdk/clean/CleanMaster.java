// Replacement for the maker's cleaning library (com.sdk.clean, not served by any registry): scans
// the app's cache folder and the shared storage for junk files, keeps what it found by category,
// and deletes the selected categories. Scanning and cleaning run on one worker thread; their
// callbacks come on the main thread.
package com.sdk.clean;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.library.common.ToolKit;
import com.sdk.clean.model.RubbishCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CleanMaster {

    public interface ScanCallback {
        /**
         * The path of each junk file or folder as it is found.
         */
        void publishScanPat(String path);

        /**
         * The size of all junk found so far.
         */
        void publishSize(long size);

        void onNext(RubbishCategory rubbishCategory);

        /**
         * The categories that hold junk, in a fixed order.
         */
        void onComplete(List<RubbishCategory> rubbishCategories);
    }

    public interface CleanListener {
        void onProgress(String path, long cleanedSize);

        void onComplete(long cleanedSize);
    }

    /**
     * Files of 10 MB and more are big files; they are listed but not selected.
     */
    private static final long BIG_FILE_SIZE = 10L * 1024 * 1024;
    private static final String[] TYPES = {"app_cache", "temp_file", "apk_file", "empty_folder", "big_file"};
    private static final CleanMaster INSTANCE = new CleanMaster();

    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, ScanCallback> mListeners = new ConcurrentHashMap<>();
    private volatile List<RubbishCategory> mCategories = new ArrayList<>();
    private volatile long mSelectedSize;

    public static CleanMaster getInstance() {
        return INSTANCE;
    }

    /**
     * Scans again; the callback stays registered under tag until unregisterListener(tag).
     */
    public void scan(final String tag, ScanCallback callback) {
        mListeners.put(tag, callback);
        mWorker.execute(() -> {
            Context context = ToolKit.getApp();
            Map<String, RubbishCategory> found = new LinkedHashMap<>();
            for (String type : TYPES) {
                found.put(type, new RubbishCategory(type, !"big_file".equals(type)));
            }
            long[] total = {0};
            // The apps' caches: this app's two, and those under Android/data of the shared storage.
            Set<File> caches = new LinkedHashSet<>();
            caches.add(context.getCacheDir());
            if (context.getExternalCacheDir() != null) {
                caches.add(context.getExternalCacheDir());
            }
            File storage = Environment.getExternalStorageDirectory();
            File[] apps = new File(storage, "Android/data").listFiles();
            for (File app : apps == null ? new File[0] : apps) {
                caches.add(new File(app, "cache"));
            }
            for (File cache : caches) {
                walkCache(tag, cache, found.get("app_cache"), total);
            }
            File[] children = storage.listFiles();
            for (File child : children == null ? new File[0] : children) {
                // Of the apps' folders only their caches are junk.
                if (!"Android".equals(child.getName())) {
                    walk(tag, child, found, total, caches);
                }
            }
            List<RubbishCategory> list = new ArrayList<>();
            long selected = 0;
            for (RubbishCategory category : found.values()) {
                if (!category.getFiles().isEmpty()) {
                    list.add(category);
                    selected += category.isSelected() ? category.getCacheSize() : 0;
                }
            }
            mCategories = list;
            mSelectedSize = selected;
            post(tag, cb -> {
                for (RubbishCategory category : list) {
                    cb.onNext(category);
                }
                cb.onComplete(list);
            });
        });
    }

    public void unregisterListener(String tag) {
        mListeners.remove(tag);
    }

    /**
     * What the last scan found, less what was cleaned since.
     */
    public List<RubbishCategory> getRubbishCategorylist() {
        return mCategories;
    }

    /**
     * The size of the selected categories after a scan, the size freed after a clean.
     */
    public long getSelectedSize() {
        return mSelectedSize;
    }

    public void setSelectedSize(long selectedSize) {
        mSelectedSize = selectedSize;
    }

    /**
     * Deletes the files of the selected categories, and the folders that this leaves empty.
     */
    public void clean(CleanListener listener) {
        mWorker.execute(() -> {
            long cleaned = 0;
            List<RubbishCategory> left = new ArrayList<>();
            for (RubbishCategory category : mCategories) {
                if (!category.isSelected()) {
                    left.add(category);
                    continue;
                }
                for (File file : category.getFiles()) {
                    long size = file.isFile() ? file.length() : 0;
                    if (file.delete()) {
                        cleaned += size;
                        deleteEmptyParents(file.getParentFile());
                        final long progress = cleaned;
                        mMainHandler.post(() -> listener.onProgress(file.getPath(), progress));
                    }
                }
            }
            mCategories = left;
            mSelectedSize = cleaned;
            final long total = cleaned;
            mMainHandler.post(() -> listener.onComplete(total));
        });
    }

    private void walkCache(String tag, File dir, RubbishCategory category, long[] total) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                walkCache(tag, child, category, total);
            } else {
                add(tag, category, child, total);
            }
        }
    }

    private void walk(String tag, File file, Map<String, RubbishCategory> found, long[] total, Set<File> caches) {
        if (caches.contains(file)) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                return;
            }
            if (children.length == 0 && !isKept(file)) {
                add(tag, found.get("empty_folder"), file, total);
            }
            for (File child : children) {
                walk(tag, child, found, total, caches);
            }
            return;
        }
        String name = file.getName().toLowerCase();
        if (name.endsWith(".tmp") || name.endsWith(".temp") || name.endsWith(".log")) {
            add(tag, found.get("temp_file"), file, total);
        } else if (name.endsWith(".apk")) {
            add(tag, found.get("apk_file"), file, total);
        } else if (file.length() >= BIG_FILE_SIZE) {
            add(tag, found.get("big_file"), file, total);
        }
    }

    private void add(String tag, RubbishCategory category, File file, long[] total) {
        category.add(file);
        total[0] += file.isFile() ? file.length() : 0;
        final long size = total[0];
        post(tag, cb -> {
            cb.publishScanPat(file.getPath());
            cb.publishSize(size);
        });
    }

    private void deleteEmptyParents(File dir) {
        while (dir != null && !isKept(dir)) {
            String[] names = dir.list();
            if (names == null || names.length > 0 || !dir.delete()) {
                return;
            }
            dir = dir.getParentFile();
        }
    }

    /**
     * The storage root, its top folders and the cache folders stay, even empty.
     */
    private boolean isKept(File dir) {
        File storage = Environment.getExternalStorageDirectory();
        Context context = ToolKit.getApp();
        return dir.equals(storage) || dir.getParentFile() == null || dir.getParentFile().equals(storage)
                || "cache".equals(dir.getName()) || dir.equals(context.getCacheDir())
                || dir.equals(context.getExternalCacheDir());
    }

    private interface Delivery {
        void deliver(ScanCallback callback);
    }

    /**
     * Runs on the main thread, and only while tag's callback is still registered.
     */
    private void post(String tag, Delivery delivery) {
        mMainHandler.post(() -> {
            ScanCallback callback = mListeners.get(tag);
            if (callback != null) {
                delivery.deliver(callback);
            }
        });
    }
}
