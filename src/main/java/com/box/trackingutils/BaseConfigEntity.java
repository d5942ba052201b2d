/*
 * Holds a configuration: platform entries, a health report interval, a cache time, ad locations
 * with display limits, and app switches. Every field is a plain value with a getter and setter
 * pair; the only logic is getSubStyle, which derives style names from subStyleList. The three
 * nested types are inner, not static, classes, so creating one outside this class needs an
 * enclosing BaseConfigEntity instance.
 */
package com.box.trackingutils;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseConfigEntity {

    /**
     * Left null until set; nothing in this class replaces a missing list with an empty one.
     */
    private List<PlatformInfoEntity> platformList;

    /*
     * 健康上报间隔时间
     */
    private int healthIntervalTime;
    /*
     * 配置缓存时间
     */
    private int cacheTime;
    /*
     * 广告位列表
     */
    private List<LocationInfoEntity> locationInfoList;
    /*
     * app信息
     */
    private AppInfoEntity appInfo;

    /**
     * Returns the stored list itself, or null when never set, so callers iterating it need a null
     * check.
     */
    public List<PlatformInfoEntity> getPlatformList() {
        return platformList;
    }

    public void setPlatformList(List<PlatformInfoEntity> platformList) {
        this.platformList = platformList;
    }

    public int getHealthIntervalTime() {
        return healthIntervalTime;
    }

    public void setHealthIntervalTime(int healthIntervalTime) {
        this.healthIntervalTime = healthIntervalTime;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    public List<LocationInfoEntity> getLocationInfoList() {
        return locationInfoList;
    }

    public void setLocationInfoList(List<LocationInfoEntity> locationInfoList) {
        this.locationInfoList = locationInfoList;
    }

    public AppInfoEntity getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoEntity appInfo) {
        this.appInfo = appInfo;
    }


    /**
     * Identifies an app on one platform by type, id and name; all three are null until set.
     */
    public class PlatformInfoEntity implements Serializable {
        private String platformType;

        private String appId;

        private String appName;

        public String getPlatformType() {
            return platformType;
        }

        public void setPlatformType(String platformType) {
            this.platformType = platformType;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }
    }

    /**
     * Flags default to false and hotCloudEventList to null when never set, so a missing value
     * reads as switched off.
     */
    public class AppInfoEntity implements Serializable {
        private boolean hideIcon;
        private boolean upgrade;
        private boolean forceUpgrade;
        private boolean openNoticeBar;
        private boolean hiddenPrivacy;
        private List<String> hotCloudEventList;
        private boolean hotCloudReportSwitch;


        public boolean isHotCloudReportSwitch() {
            return hotCloudReportSwitch;
        }

        public void setHotCloudReportSwitch(boolean hotCloudReportSwitch) {
            this.hotCloudReportSwitch = hotCloudReportSwitch;
        }

        public List<String> getHotCloudEventList() {
            return hotCloudEventList;
        }

        public void setHotCloudEventList(List<String> hotCloudEventList) {
            this.hotCloudEventList = hotCloudEventList;
        }

        public boolean isHideIcon() {
            return hideIcon;
        }

        public void setHideIcon(boolean hideIcon) {
            this.hideIcon = hideIcon;
        }

        public boolean isUpgrade() {
            return upgrade;
        }

        public void setUpgrade(boolean upgrade) {
            this.upgrade = upgrade;
        }

        public boolean isForceUpgrade() {
            return forceUpgrade;
        }

        public void setForceUpgrade(boolean forceUpgrade) {
            this.forceUpgrade = forceUpgrade;
        }

        public boolean isOpenNoticeBar() {
            return openNoticeBar;
        }

        public void setOpenNoticeBar(boolean openNoticeBar) {
            this.openNoticeBar = openNoticeBar;
        }

        public boolean isHiddenPrivacy() {
            return hiddenPrivacy;
        }

        public void setHiddenPrivacy(boolean hiddenPrivacy) {
            this.hiddenPrivacy = hiddenPrivacy;
        }
    }

    /**
     * Describes one ad location: code, name, interval, display rate, hourly and daily display
     * limits, and sub-style entries; the int fields are 0 until set.
     */
    public class LocationInfoEntity {
        private String adLocationCode;
        private String adLocationName;
        /**
         * 广告的间隔时间
         */
        private int intervalTime;
        /**
         * 显示概率
         */
        private int rate;
        /**
         * 广告每小时显示的上限
         */
        private int showUpperHourLimit;
        /**
         * 广告每天显示的上限.
         */
        private int showUpperDayLimit;

        /**
         * Each entry is read by getSubStyle, which keeps only the part before the first #.
         */
        private List<String> subStyleList;

        /**
         * Returns the stored list itself, so changes made through it alter this entity.
         */
        public List<String> getSubStyleList() {
            return subStyleList;
        }

        public void setSubStyleList(List<String> subStyleList) {
            this.subStyleList = subStyleList;
        }

        /*
           返回subStyleList中每项"#"前的样式名
         */
        public List<String> getSubStyle() {
            // Always returns a new list, empty when subStyleList is null, so callers never get
            // null and changing the result does not touch subStyleList.
            List<String> tempSubStyle = new ArrayList<>();
            List<String> subStyleList = getSubStyleList();
            if (subStyleList != null) {
                // The result follows the order of subStyleList and keeps duplicate names, one for
                // each matching entry.
                for (String style:subStyleList) {
                    // TextUtils.isEmpty skips both null and empty entries.
                    if (TextUtils.isEmpty(style)) continue;
                    String[] styleTemp = style.split("#");
                    // An entry must split into at least two parts: "banner#2" adds "banner",
                    // "banner" and "banner#" are skipped because split drops trailing empty
                    // strings, and "#2" adds an empty string.
                    if (styleTemp == null || styleTemp.length <= 1) continue;
                    tempSubStyle.add(styleTemp[0]);
                }
            }
            return tempSubStyle;
        }


        public String getAdLocationCode() {
            return adLocationCode;
        }

        public void setAdLocationCode(String adLocationCode) {
            this.adLocationCode = adLocationCode;
        }

        public String getAdLocationName() {
            return adLocationName;
        }

        public void setAdLocationName(String adLocationName) {
            this.adLocationName = adLocationName;
        }

        public int getIntervalTime() {
            return intervalTime;
        }

        public void setIntervalTime(int intervalTime) {
            this.intervalTime = intervalTime;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public int getShowUpperHourLimit() {
            return showUpperHourLimit;
        }

        public void setShowUpperHourLimit(int showUpperHourLimit) {
            this.showUpperHourLimit = showUpperHourLimit;
        }

        public int getShowUpperDayLimit() {
            return showUpperDayLimit;
        }

        public void setShowUpperDayLimit(int showUpperDayLimit) {
            this.showUpperDayLimit = showUpperDayLimit;
        }
    }

}
