/*
 * Plain Gson target filled by field name. Missing keys leave the strings null and versionCode at
 * 0.
 */
package com.box.trackingutils;

/**
 * The answer of WifiAppApi.getVersion: {"versionName":..., "versionCode":..., "url":...}.
 */
public class VersionEntity {
    public String versionName;
    public int versionCode;
    public String url;
}
