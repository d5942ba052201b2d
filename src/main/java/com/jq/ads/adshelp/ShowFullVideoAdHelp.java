/*
 * Loads one full-screen ad for ad type "22" and hands it to a SpaceAdsListener. showFullVideoAd
 * reads the configured entries, tries the first through getAd and keeps the rest as fallbacks.
 * showErrOther feeds the next entry back into getAd, using the context, activity and listener that
 * showFullVideoAd stored. Platform "1" goes to the CSJ full-screen video manager and platforms "2"
 * and "4" go to the GDT interstitial manager. This object is the result listener for both, so
 * getFullScreenAds and getInterstitialAds wrap each ad in a SpaceAdsEntity and call
 * releaseSpaceLoad. getAdToCache preloads a platform "1" video with the cache flag set and stamps
 * the time that cacheTimeOut checks against a 40-minute limit.
 */
package com.jq.ads.adshelp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.jq.ads.csj.FullScreenVideosAdvManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.entity.SpaceAdsEntity;
import com.jq.ads.gdt.GDTInterstitialAdManger;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.ReleaseSpaceListener;
import com.jq.ads.listener.outlistener.SpaceAdsListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.Util;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示全屏视频广告的帮助类
 */
public class ShowFullVideoAdHelp implements ReleaseSpaceListener, LoadErrListener {

    private static ShowFullVideoAdHelp mSplashHelp;
    private Activity mActivity;
    private Context mContext;
    /**
     * Holds the fallback entries left after the first one is taken; it is replaced on every
     * showFullVideoAd call.
     */
    private List<AdItemEntity> mlist = new ArrayList<>();
    /**
     * Ad type key used both for the database lookup and for the loads started in getAd.
     */
    private static String AD_TYPE = "22";
    private SpaceAdsListener spaceAdsListener;

    /**
     * These platform codes are compared with AdItemEntity.getPlatform() in getAd. An entry with
     * "3" matches no branch there and ends in the Err call.
     */
    private static String PLATFROM_CSJ_IN = "3";
    private static String PLATFROM_CSJ_VD = "1";
    private static String PLATFROM_GDT = "2";
    private static String PLATFROM_GDT_VD = "4";//广点通的视频广告


    /**
     * Receives the ads that getFullScreenAds gets with isCache true.
     */
    private List<TTFullScreenVideoAd> videoAdList = new ArrayList<>();

    /**
     * Manager from the most recent platform "1" load in getAd. It stays null until such a load,
     * which is why setFullScreenVideoAdInteractionListener checks it.
     */
    FullScreenVideosAdvManager fullScreenVideosAdvManager;

    /**
     * Returns a new object on each call, so the fields set by showFullVideoAd belong only to that
     * object and its callbacks.
     */
    public static synchronized ShowFullVideoAdHelp getInstance() {
        return new ShowFullVideoAdHelp();
    }

    /**
     * 显示全屏视频广告
     *
     * @param context
     * @param activity
     */
    public void showFullVideoAd(Context context, Activity activity, SpaceAdsListener spaceAdsListener) {
        // These are stored first because showErrOther relies on them to retry with the next entry.
        mActivity = activity;
        mContext = context;
        this.spaceAdsListener = spaceAdsListener;
        // Loads the entries for ad type "22". The first entry is tried now and the rest become the
        // fallback list. When the check below fails, spaceAdsListener gets Err.
        mlist = AdsDBHelper.getFileListByType(context, AD_TYPE);
        if (Util.listNotEmpty(mlist)) {
            AdItemEntity adItemEntity = mlist.get(0);
            // Removing the tried entry leaves mlist holding only the fallbacks passed to getAd.
            mlist.remove(0);
            getAd(context, adItemEntity, activity, mlist);
        } else {
            spaceAdsListener.Err("广告配置为空");
        }
    }

    private void getAd(Context context, AdItemEntity adItemEntity, Activity activity, List<AdItemEntity> list) {
        String platForm = adItemEntity.getPlatform();
        //全屏视频缓存已经超出40分钟自动清除
        if (cacheTimeOut(context)) {
            cleanCacheAll();
        }
        if (platForm.equals(PLATFROM_CSJ_VD)) {
            fullScreenVideosAdvManager = FullScreenVideosAdvManager.init(adItemEntity.getId());
            // Passes false as the cache flag, where getAdToCache passes true. This object is given
            // as both the result listener and the LoadErrListener, along with the fallback list.
            fullScreenVideosAdvManager.loadAd(context, this, false, list, this, AD_TYPE);
        } else if (platForm.equals(PLATFROM_GDT)) {
            GDTInterstitialAdManger.getInstance().GDTInterstitialLoadAd(activity, adItemEntity.getId(), false, list, this, AD_TYPE, this);
        } else if (platForm.equals(PLATFROM_GDT_VD)) {
            // Platform "4" sets the GDT flag to true and sends type "9" in place of AD_TYPE.
            GDTInterstitialAdManger.getInstance().GDTInterstitialLoadAd(activity, adItemEntity.getId(), true, list, this, "9", this);
        } else {
            // An unknown platform stops here, and the remaining fallbacks in list are not tried.
            spaceAdsListener.Err("广告配置为空");
        }
    }

    @Override
    public void showErrOther(AdItemEntity adItemEntity, List<AdItemEntity> list) {
        // The remaining list is passed on only when Util.listNotEmpty(list) returns true; otherwise
        // the retry gets null instead.
        if (Util.listNotEmpty(list))
            getAd(mContext, adItemEntity, mActivity, list);
        else
            getAd(mContext, adItemEntity, mActivity, null);
    }

    /**
     * 获取广告到缓存
     *
     * @param context
     */
    public void getAdToCache(Context context, Activity activity) {
        // Clears the cache, then stamps the time under the key cacheTimeOut reads, before looking
        // for a platform "1" entry. The stamp is written even when no entry exists and nothing
        // loads.
        cleanCacheAll();
        AdsSpUtil.getInstance(context).setLong("s_a_c_t", System.currentTimeMillis());
        AdItemEntity adItemEntity = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_CSJ_VD, AD_TYPE);
        if (adItemEntity != null) {
            FullScreenVideosAdvManager.init(adItemEntity.getId()).loadAd(context, this, true, null, this, AD_TYPE);
        }
    }


    /**
     * 全屏视频缓存已经超出40分钟自动清除
     *
     * @param context
     * @return
     */
    public boolean cacheTimeOut(Context context) {
        long lastCacheTime = AdsSpUtil.getInstance(context).getLong("s_a_c_t", 0);
        long currentTime = System.currentTimeMillis();
        long timeStop = currentTime - lastCacheTime;
        // 40 * 1000 * 60 is 2,400,000 ms. An elapsed 2,400,001 ms returns true, while exactly
        // 2,400,000 returns false.
        if (timeStop > 40 * 1000 * 60) {
            return true;
        } else {
            return false;
        }
    }

    public void cleanCacheAll() {
    }


    @Override
    public void getFullScreenAds(TTFullScreenVideoAd fullScreenAds, boolean isCache, String adid) {
        // Cached ads are only stored. Otherwise the ad goes straight to spaceAdsListener, tagged
        // with type "1" and the ad id.
        if (isCache) {
            videoAdList.add(fullScreenAds);
            Log.i("cache", "TTFullScreenVideoAd-----OK");
        } else {
            SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
            spaceAdsEntity.setFullVideoAd(fullScreenAds);
            spaceAdsEntity.setAdType(PLATFROM_CSJ_VD);
            spaceAdsEntity.setAdId(adid);
            spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
        }
    }

    @Override
    public void onGetFullScreenAdsError(String messege, int i) {
        // spaceAdsListener stays null on an object that only ran getAdToCache, since only
        // showFullVideoAd sets it.
        if (spaceAdsListener != null) {
            spaceAdsListener.Err(messege);
        }
    }

    @Override
    public void getInterstitialAds(UnifiedInterstitialAD interstitialAD, boolean isCache, String adid) {
        SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
        spaceAdsEntity.setInterstitialAD(interstitialAD);
        spaceAdsEntity.setAdId(adid);
        // The flag picks the type code: true gives "4" and false gives "2", the same flags getAd
        // passes for those two platforms.
        if (isCache) {
            spaceAdsEntity.setAdType(PLATFROM_GDT_VD);
        } else {
            spaceAdsEntity.setAdType(PLATFROM_GDT);
        }
        spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
    }


    @Override
    public void getTTNativeAds(List<TTNativeAd> list, boolean isCache, String adid) {

    }

    @Override
    public void onGDTFullScreenCached() {
        spaceAdsListener.onGDTFullScreenCached();
    }

    @Override
    public void InterstitialAdsClosed() {

    }

    @Override
    public void onFullScreenCached() {
        Log.i("cache", "onFullScreenCached-----OK");

        if (spaceAdsListener != null) {
            spaceAdsListener.onFullScreenCached();
        }
    }

    public void setFullScreenVideoAdInteractionListener(TTFullScreenVideoAd ad, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        // Only the listener reaches the manager of the last platform "1" load; before such a load
        // the call does nothing.
        if (fullScreenVideosAdvManager != null) {
            fullScreenVideosAdvManager.setFullScreenVideoAdInteractionListener(listener);
        }
    }
}
