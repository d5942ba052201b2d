/*
 * Serves feed ads of slot type "7" to a caller's FeedOrNativeAdListener, trying the configured
 * slots in order and serving from per-platform caches before loading from the CSJ or GDT loaders.
 * showUnDialogAd pops the first slot and passes the rest to getAds. The loaders receive this
 * object as result and error listener, so showErrOther retries getAds with the slot and list they
 * pass back. getAdToCache preloads both platforms and stamps "d_a_c_t". getAds clears both caches
 * once that stamp is over 40 minutes old, and the load callbacks either fill a cache or deliver
 * the first ad.
 */
package com.jq.ads.adshelp;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jq.ads.csj.CSJFeedAdManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.entity.HomeAdsEntity;
import com.jq.ads.gdt.GDTNativeExpress;
import com.jq.ads.listener.FeedAdsListener;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.outlistener.FeedOrNativeAdListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.Util;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

public class ShowUnDialogAdHelp implements FeedAdsListener, LoadErrListener {
    private static ShowUnDialogAdHelp mSplashHelp = null;
    /**
     * Type code for reading this helper's slot rows and tagging its load requests.
     */
    private static String AD_TYPE = "7";
    /**
     * CSJ ads kept by getFeedAds in cache mode and taken from the head by getAds.
     */
    private List<TTFeedAd> feedAdCacheList = new ArrayList<>();
    /**
     * GDT views kept by getGDTNativeAds in cache mode; unlike the other helper, cleanCacheAll
     * empties this list too.
     */
    private List<NativeExpressADView> nativeViewCacheList = new ArrayList<>();
    /**
     * Set in getAds and read by the callbacks, which skip delivery while it is null.
     */
    private FeedOrNativeAdListener homeGetAdListener;
    private int adCount;
    private List<AdItemEntity> mlist = new ArrayList<>();
    private Context mContext;


    /**
     * A new instance is returned each time, so only the instance that ran getAdToCache can serve
     * those cached ads.
     */
    public static synchronized ShowUnDialogAdHelp getInstance() {
        return new ShowUnDialogAdHelp();
    }


    /**
     * With slots [A, B], A is requested and [B] travels along as fallback; an empty or null slot
     * list reports Err to this listener at once.
     */
    public void showUnDialogAd(Context context, FeedOrNativeAdListener homeGetAdListener, int
            adCount) {
        mContext = context;
        this.adCount = adCount;
        mlist = AdsDBHelper.getFileListByType(context, AD_TYPE);
        if (mlist != null && mlist.size() > 0) {
            AdItemEntity mCurrentAdItem = mlist.get(0);
            mlist.remove(0);
            getAds(mCurrentAdItem, context, homeGetAdListener, mlist);
        } else {
            homeGetAdListener.Err("广告配置为空");
        }
    }

    /**
     * When no fallbacks remain, null is passed on so the next load has none.
     */
    @Override
    public void showErrOther(AdItemEntity adItem, List<AdItemEntity> mlist) {
        if (Util.listNotEmpty(mlist)) {
            getAds(adItem, mContext, homeGetAdListener, mlist);
        } else {
            getAds(adItem, mContext, homeGetAdListener, null);
        }
    }

    private static String PLATFROM_CSJ = "1";
    private static String PLATFROM_GDT = "2";

    /**
     * Every platform that Util.getPlatformCsj rejects takes the GDT branch, not just the GDT code.
     */
    private void getAds(AdItemEntity entity, Context context, FeedOrNativeAdListener homeGetAdListener, List<AdItemEntity> mList) {
        this.homeGetAdListener = homeGetAdListener;
        // Expired preloads in both caches are discarded before either cache is read.
        if (isDialogCacheTimeOut(context)) {
            cleanCacheAll();
        }
        if (Util.getPlatformCsj(entity.getPlatform())) {
            // A cached ad is removed and delivered straight away, skipping the network.
            if (feedAdCacheList != null && feedAdCacheList.size() > 0) {
                HomeAdsEntity homeAdsEntity = new HomeAdsEntity();
                TTFeedAd ttFeedAd = feedAdCacheList.get(0);
                feedAdCacheList.remove(0);
                homeAdsEntity.setTtFeedAd(ttFeedAd);
                this.homeGetAdListener.onHomeLoaded(homeAdsEntity);
            } else {
                CSJFeedAdManager mCSJFeedAd = new CSJFeedAdManager(context, this);
                // isCache false routes the loaded batch to direct delivery in getFeedAds.
                mCSJFeedAd.loadTTFeed(entity.getId(), adCount, 640, 320, false, mList, AD_TYPE,this);
            }
        } else {
            if (Util.listNotEmpty(nativeViewCacheList)) {
                HomeAdsEntity homeAdsEntity = new HomeAdsEntity();
                NativeExpressADView adView = nativeViewCacheList.get(0);
                nativeViewCacheList.remove(0);
                homeAdsEntity.setNativeExpressADView(adView);
                this.homeGetAdListener.onHomeLoaded(homeAdsEntity);
            } else {
                // 渲染
                GDTNativeExpress mNativeExpressShow = new GDTNativeExpress();
                // isCache false sends the result through the direct-delivery path of
                // getGDTNativeAds.
                mNativeExpressShow.showAds(context, entity.getId(), this, false, mList, 3, AD_TYPE,this);
            }
        }
    }

    /**
     * Both caches are emptied and the clock reset first, then each platform with a configured slot
     * preloads in cache mode; either load may be skipped when its slot is missing.
     */
    public void getAdToCache(Context mContext, int ad_count) {
        cleanCacheAll();
        AdsSpUtil.getInstance(mContext).setLong("d_a_c_t", System.currentTimeMillis());
        AdItemEntity csjEntity = AdsDBHelper.getAdItemByPlatform(mContext, PLATFROM_CSJ, AD_TYPE);
        if (csjEntity != null) {
            CSJFeedAdManager mCSJFeedAd = new CSJFeedAdManager(mContext, this);
            mCSJFeedAd.loadTTFeed(csjEntity.getId(), ad_count, 640, 320, true, null, AD_TYPE,this);
        }
        AdItemEntity gdtEntity = AdsDBHelper.getAdItemByPlatform(mContext, PLATFROM_GDT, AD_TYPE);
        if (gdtEntity != null) {
            GDTNativeExpress mNativeExpressShow = new GDTNativeExpress();
            mNativeExpressShow.showAds(mContext, gdtEntity.getId(), this, true, null, 3, AD_TYPE,this);
        }
    }

    /**
     * The same 2,400,000 ms (40-minute) limit as the other helper, but on its own key, so the two
     * helpers expire independently.
     */
    public boolean isDialogCacheTimeOut(Context context) {
        long cacheTime = AdsSpUtil.getInstance(context).getLong("d_a_c_t", 0);
        long time = System.currentTimeMillis() - cacheTime;
        return time > 40 * 60 * 1000;
    }


    /**
     * Clears both caches together so neither platform keeps ads older than the shared timestamp.
     */
    public void cleanCacheAll() {
        feedAdCacheList.clear();
        nativeViewCacheList.clear();
    }


    @Override
    public void getFeedAds(List<TTFeedAd> ads, boolean isCache, String aid) {
        if (isCache) {
            for (int i = 0; i < ads.size(); i++) {
                feedAdCacheList.add(ads.get(i));
            }
        } else {
            if (homeGetAdListener == null) {
                return;
            }
            HomeAdsEntity entity = new HomeAdsEntity();
            TTFeedAd ttFeedAd = ads.get(0);
            entity.setTtFeedAd(ttFeedAd);
            entity.setAdid(aid);
            this.homeGetAdListener.onHomeLoaded(entity);
        }
    }


    @Override
    public void onGetFeedAdsError(String msg, int code) {

    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> ads, boolean isCache, String aid) {
        if (isCache) {
            for (int i = 0; i < ads.size(); i++) {
                nativeViewCacheList.add(ads.get(i));
            }
        } else {
            if (homeGetAdListener == null) {
                return;
            }
            HomeAdsEntity entity = new HomeAdsEntity();
            NativeExpressADView adView = ads.get(0);
            entity.setNativeExpressADView(adView);
            entity.setAdid(aid);
            this.homeGetAdListener.onHomeLoaded(entity);
        }
    }

    @Override
    public void gdtAdsClose() {
        if (homeGetAdListener == null) {
            return;
        }
        this.homeGetAdListener.gdtAdsClose();
    }


}
