/*
 * Describes one captured notification: text, source app, small icon, flags, id, key, tag, a
 * timestamp and its PendingIntent, plus a completeness flag. Identity is only the package name
 * plus notify id. equals, hashCode and isSameNotification all compare these two fields alone, so
 * two items that differ in title, content or time still count as the same and collapse in
 * hash-based collections. The no-argument constructor leaves isComplete false, while the boolean
 * constructor always sets it true. Key and tag getters map null to "", and the other getters may
 * return null.
 */
package com.hs.tools.bean;

import android.app.PendingIntent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class NotifyItem {

    private boolean isComplete = false; // 默认消息通知信息不全

    private String title;
    private String key;
    private String tag;

    private String content;
    private String packageName;
    private String appName;
    private Drawable smallIcon;

    private int flags;
    private int notifyId;

    private PendingIntent pendingIntent;

    /**
     * Stored and returned as given; nothing here reads its units.
     */
    private long when;

    /**
     * Lets a caller mark an item complete after the no-argument constructor has left it false.
     */
    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    /**
     * 构造即标识为信息完整，参数未使用
     *
     * @param complete 未使用
     */
    public NotifyItem(boolean complete) {
        // 只要构造即标识为true
        setComplete(true);
    }

    /**
     * Sets false explicitly, matching the field initializer, so items from this constructor start
     * incomplete.
     */
    public NotifyItem() {
        setComplete(false);
    }

    public long getWhen() {
        return when;
    }

    public void setWhen(long when) {
        this.when = when;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(Drawable smallIcon) {
        this.smallIcon = smallIcon;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public boolean isComplete() {
        return isComplete;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an item with no package matches a null
     * argument if the ids agree.
     */
    public boolean isSameNotification(String packageName, int notifyId) {
        return TextUtils.equals(packageName, this.packageName) && notifyId == this.notifyId;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {// 说明两个对象引用一样，直接返回true
            return true;
        }
        // instanceof is false for null, so equals(null) falls through to false; subclasses pass
        // the check.
        if (obj instanceof NotifyItem) {
            NotifyItem o = (NotifyItem) obj;
            // 如果包名相等，消息id相等，说明两个对象相等
            if (TextUtils.equals(this.getPackageName(), o.getPackageName())
                    && this.getNotifyId() == o.getNotifyId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal items always hash alike. For example, a
        // package hash h and id 5 give 31 * (31 * 17 + h) + 5.
        int result = 17;
        // A null package hashes as 0, as equals accepts two null packages.
        result = 31 * result + (getPackageName() == null ? 0 : getPackageName().hashCode());
        result = 31 * result + getNotifyId();
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, including the raw (possibly null) key and tag, and the Drawable and
        // PendingIntent through their own toString.
        return "NotifyItem{" +
                "isComplete=" + isComplete +
                ", title='" + title + '\'' +
                ", key='" + key + '\'' +
                ", tag='" + tag + '\'' +
                ", content='" + content + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", smallIcon=" + smallIcon +
                ", flags=" + flags +
                ", notifyId=" + notifyId +
                ", pendingIntent=" + pendingIntent +
                ", when=" + when +
                '}';
    }

    /**
     * Null-safe: an unset key reads as "".
     */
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
}
