/*
 * Serializable record that identifies one notification by key, tag, package name and id, all set
 * in the constructor. The string getters map null to "", and the id is returned as stored.
 */
package com.hs.tools.bean;

import java.io.Serializable;

public class NotifyDeleteItem implements Serializable {

    private String key;
    private String tag;

    private String packageName;
    private int notifyId;

    /**
     * Any string argument may be null; the getters report such a value as "".
     */
    public NotifyDeleteItem(String key, String tag, String packageName, int notifyId) {
        this.key = key;
        this.tag = tag;
        this.packageName = packageName;
        this.notifyId = notifyId;
    }

    public String getKey() {
        return key == null ? "" : key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPackageName() {
        return packageName == null ? "" : packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }
}
