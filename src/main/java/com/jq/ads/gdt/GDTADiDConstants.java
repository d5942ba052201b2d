/*
 * Holds the GDT ad-slot ids as constants and looks up the GDT app id at run time from shared
 * preferences.
 */
package com.jq.ads.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.sp.InitSp;

public class GDTADiDConstants {
    public static final String APPID = "YOUR_GDT_APP_ID";

    /**
     * 全屏广告
     */
    public static final String InterstitialID = "YOUR_INTERSTITIAL_AD_ID";

    /**
     * 搜索页自渲染广告  InterstitialID
     */
    public static final String SpaceAdId = "YOUR_INTERSTITIAL_AD_ID";

    /**
     * 结果页banner
     */
    public static final String ResultAdId = "YOUR_RESULT_AD_ID";

    /**
     * 首页原生模板
     */
    public static final String HomeAdId = "YOUR_HOME_AD_ID";

    /**
     * 锁屏广告
     */
    public static final String LockerAdId = "YOUR_LOCKER_AD_ID";

    /**
     * 开屏广告
     */
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";

    /**
     * 资讯页广告
     */
    public static final String NewsAdId = "YOUR_NEWS_AD_ID";

    /**
     * Returns the stored gdt_id only when the InitSp APP value is exactly "1". An empty APP value,
     * any other APP value, or a missing gdt_id gives an empty string. The loaders in this package
     * then create no SDK ad object.
     */
    public static String getGdtAppid(Context context) {
        String app = InitSp.getInstance(context).getString(InitSp.APP, "");
        if (TextUtils.isEmpty(app)) {
            return  "";
        } else {
            if ("1".equals(app)) {
                return AdsSpUtil.getInstance(context).getString("gdt_id", "");
            }else {
                return  "";
            }
        }
    }
}
