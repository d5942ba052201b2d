/*
 * Same wrapper over its own ads_init file, adding boolean access and the keys for the module's
 * init parameters.
 */
package com.jq.ads.sp;

import android.content.Context;

/**
 * 广告模块初始化参数（渠道、版本名、应用）的存储
 */
public class InitSp extends AdsSpUtil {
    /**
     * These are the key names as stored, so renaming one leaves values already saved unreadable
     * under the new name.
     */
    public static final String CHANNAL = "channal";
    public static final String vName = "vname";
    public static final String APP = "app";
    public static final String isInit = "is_init";

    private InitSp(Context context) {
        super(context, "ads_init");
    }

    public static InitSp getInstance(Context context) {
        return new InitSp(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Reads the CHANNAL key from this instance's file.
     */
    public String getChannal(Context context) {
        return getString(CHANNAL, "");
    }
}
