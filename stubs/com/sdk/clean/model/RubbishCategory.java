// Replacement for the maker's cleaning library (com.sdk.clean, not served by any registry): one
// category of junk that CleanMaster found, with its files, their size and whether it is cleaned.
package com.sdk.clean.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RubbishCategory {
    private final String typeName;
    private final List<File> files = new ArrayList<>();
    private long cacheSize;
    private boolean selected;

    public RubbishCategory(String typeName, boolean selected) {
        this.typeName = typeName;
        this.selected = selected;
    }

    /**
     * One of "app_cache", "temp_file", "apk_file", "empty_folder", "big_file".
     */
    public String getTypeName() {
        return typeName;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<File> getFiles() {
        return files;
    }

    public void add(File file) {
        files.add(file);
        cacheSize += file.isFile() ? file.length() : 0;
    }
}
