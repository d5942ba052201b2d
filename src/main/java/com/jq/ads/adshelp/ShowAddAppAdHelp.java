/*
 * Loads the feed ad for the app-add page under ad type "17". showAddAppAd reads the configured
 * items, tries the first one, and hands the rest to the loader as backups. The loader reports a
 * failure through showErrOther with the next item. getAds serves from the per-instance cache when
 * it holds an ad, otherwise it requests a feed ad or native express view by platform code.
 * Callbacks with isCache true fill the caches; others wrap the first ad in a HomeAdsEntity for the
 * listener saved in getAds. getAdToCache prefetches both platforms and stamps the time that
 * isFullCacheTimeOut checks against 40 minutes.
 */
package com.jq.ads.adshelp;

import android.content.Context;
import android.util.Log;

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

/**
 * Describe: app添加页加载广告, 穿山甲信息流, 广点通信息流
 */
public class ShowAddAppAdHelp implements FeedAdsListener, LoadErrListener {
    private static ShowAddAppAdHelp mSplashHelp = null;
    private static String PLATFROM_IN = "1";//穿山甲信息流
    private static String PLATFROM_UN = "2";//广点通信息流
    private static String AD_TYPE = "17";
    private Context mContext;
    private String from;
    private FeedOrNativeAdListener homeGetAdListener;
    private int adCount;

    public static synchronized ShowAddAppAdHelp getInstance() {
        // Each call makes a new helper, so caches and the saved listener are shared only by
        // callers holding the same object.
        return new ShowAddAppAdHelp();
    }

    private List<TTFeedAd> addAppFeedAdCacheList = new ArrayList<>();
    private List<NativeExpressADView> nativeViewCacheList = new ArrayList<>();
    private List<AdItemEntity> mlist = new ArrayList<>();

    /**
     * Unlike the result-page helper, an empty config list is reported to the listener as an error.
     */
    public void showAddAppAd(Context context, FeedOrNativeAdListener listener, int adCount, String from) {
        mContext = context;
        this.adCount = adCount;
        this.from = from;
        mlist = AdsDBHelper.getFileListByType(context, AD_TYPE);
        Log.i("InfoStreamView", "showAddAppAd: " + mlist.toString() + mlist.size());
        if (mlist != null && mlist.size() > 0) {
            AdItemEntity infoStreamViewAdBeans = mlist.get(0);
            mlist.remove(0);
            getAds(infoStreamViewAdBeans, context, listener, mlist);
        } else {
            listener.Err("广告配置为空");
        }
    }

    private void getAds(AdItemEntity itemEntity, Context context, FeedOrNativeAdListener listener, List<AdItemEntity> adChildBeans) {
        homeGetAdListener = listener;
        // Past the 40-minute limit cleanCacheAll clears only the feed-ad cache; cached native
        // views are kept.
        if (isFullCacheTimeOut(context)) {
            cleanCacheAll();
        }
        if (itemEntity.getPlatform().equals(PLATFROM_IN)) {//穿山甲信息流
            // The get(0) below means this branch relies on listNotEmpty being true only for a list
            // with entries. A cached feed ad is used and removed instead of making a new request.
            if (Util.listNotEmpty(addAppFeedAdCacheList)) {
                HomeAdsEntity adsEntity = new HomeAdsEntity();
                TTFeedAd ttFeedAd = addAppFeedAdCacheList.get(0);
                addAppFeedAdCacheList.remove(0);
                adsEntity.setTtFeedAd(ttFeedAd);
                listener.onHomeLoaded(adsEntity);
            } else {
                // Requests adCount ads at 640x320 with isCache false, so the answer arrives in the
                // live branch of getFeedAds.
                new CSJFeedAdManager(context, this).loadTTFeed(itemEntity.getId(), adCount, 640, 320, false, adChildBeans, AD_TYPE, this);
            }
        } else { //广点通信息流
            // Any platform code other than PLATFROM_IN lands in this branch, not only PLATFROM_UN.
            if (Util.listNotEmpty(nativeViewCacheList)) {
                HomeAdsEntity adsEntity = new HomeAdsEntity();
                NativeExpressADView adView = nativeViewCacheList.get(0);
                nativeViewCacheList.remove(0);
                adsEntity.setNativeExpressADView(adView);
                listener.onHomeLoaded(adsEntity);
            } else {
                new GDTNativeExpress().showAds(context, itemEntity.getId(), this, false, adChildBeans, 3, AD_TYPE, this);
            }
        }
    }

    @Override
    public void showErrOther(AdItemEntity backAdId, List<AdItemEntity> adChildBeans) {
        Log.i("InfoStreamView", "showAddAppErrOther: " + backAdId.getPlatform());
        // An exhausted backup list is passed on as null; the retry reuses the context and listener
        // saved by the last request.
        if (Util.listNotEmpty(adChildBeans)) {
            getAds(backAdId, mContext, homeGetAdListener, adChildBeans);
        } else {
            getAds(backAdId, mContext, homeGetAdListener, null);
        }
    }

    /**
     * 广告本地缓存部分
     *
     * @param context
     */
    public void getAdToCache(Context context, int adCount) {
        // Both platforms are prefetched independently with no backups; a missing config for one
        // platform skips only that request.
        cleanCacheAll();
        AdsSpUtil.getInstance(context).setLong("f_a_c_t", System.currentTimeMillis());
        AdItemEntity itemEntity = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_IN, AD_TYPE);
        if (itemEntity != null) {
            new CSJFeedAdManager(context, this).loadTTFeed(itemEntity.getId(), adCount, 640, 320, true, null, AD_TYPE, this);
        }
        AdItemEntity itemEntityUN = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_UN, AD_TYPE);
        if (itemEntityUN != null) {
            new GDTNativeExpress().showAds(context, itemEntityUN.getId(), this, true, null, 3, AD_TYPE, this);
        }
    }

    /**
     * 判断是否超过一次缓存时限
     *
     * @param context
     * @return true 过期超出40分钟
     */
    public boolean isFullCacheTimeOut(Context context) {
        // An unset stamp reads as 0 and counts as expired; the limit is 1000*60*40 = 2,400,000 ms.
        long cacheTime = AdsSpUtil.getInstance(context).getLong("f_a_c_t", 0);
        long currentCacheTime = System.currentTimeMillis();
        if ((currentCacheTime - cacheTime) > 1000 * 60 * 40) {
            return true;
        }
        return false;
    }

    public void cleanCacheAll() {
        addAppFeedAdCacheList.clear();
    }

    @Override
    public void getFeedAds(List<TTFeedAd> ad, boolean isCache, String adId) {//穿山甲信息流
        if (isCache) {
            // Live results rely on at least one entry and deliver only the first; with no listener
            // set yet by getAds, a live result is dropped.
            addAppFeedAdCacheList.addAll(ad);
        } else {
            if (homeGetAdListener != null) {
                HomeAdsEntity homeAds = new HomeAdsEntity();
                homeAds.setTtFeedAd(ad.get(0));
                homeAds.setAdid(adId);
                homeGetAdListener.onHomeLoaded(homeAds);
            }

        }
    }

    @Override
    public void onGetFeedAdsError(String msg, int code) {
        // Errors are dropped when no request has set the listener yet.
        if (homeGetAdListener != null) {
            homeGetAdListener.Err(msg);
        }
    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> ad, boolean isCache, String adId) {//广点通信息流
        if (isCache) {
            for (int i = 0; i < ad.size(); i++) {
                nativeViewCacheList.add(ad.get(i));
            }
        } else {
            if (homeGetAdListener != null) {
                HomeAdsEntity homeAds = new HomeAdsEntity();
                homeAds.setNativeExpressADView(ad.get(0));
                homeAds.setAdid(adId);
                homeGetAdListener.onHomeLoaded(homeAds);
            }
        }
    }

    @Override
    public void gdtAdsClose() {
        if (homeGetAdListener != null) {
            homeGetAdListener.gdtAdsClose();
        }
    }
}
