/*
 * Hands feed ads of slot type "18" to a caller's FeedOrNativeAdListener, taking the ad slots
 * stored by AdsDBHelper in order and serving from in-memory caches before asking the CSJ or GDT
 * loaders. showTaskAd pops the first slot and passes the rest to getAds, which stores the listener
 * that every later callback reports to. The loaders get this object both as result listener and as
 * LoadErrListener, so showErrOther retries getAds with whatever slot and remaining list they hand
 * back. getAdToCache preloads CSJ ads and stamps the time under "f_a_c_t", and getAds clears the
 * CSJ cache once that stamp is older than 40 minutes.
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

public class ShowTaskAdHelp implements FeedAdsListener, LoadErrListener {
    private static ShowTaskAdHelp mSplashHelp = null;
    /**
     * Type code used both to read this helper's slot rows from AdsDBHelper and to tag every load
     * request.
     */
    private static String AD_TYPE = "18";
    /**
     * Filled only by getFeedAds in cache mode, and taken from the head by getAds.
     */
    private List<TTFeedAd> taskFeedAdCacheList = new ArrayList<>();
    /**
     * cleanCacheAll does not empty this list, so views added here stay across cache expiry.
     */
    private List<NativeExpressADView> nativeViewCacheList = new ArrayList<>();
    /**
     * Null until getAds runs, which is why the SDK callbacks check it before delivering.
     */
    private FeedOrNativeAdListener homeGetAdListener;
    private int adCount;
    private List<AdItemEntity> mlist = new ArrayList<>();
    private Context mContext;
    private String from;


    /**
     * Each call builds a fresh instance, so caches filled by getAdToCache are only served if the
     * same instance later runs showTaskAd.
     */
    public static synchronized ShowTaskAdHelp getInstance() {
        return new ShowTaskAdHelp();
    }


    /**
     * With slots [A, B, C], A is loaded now and [B, C] travels with the request as fallbacks; with
     * no slots, Err goes to the listener passed here, which must not be null.
     */
    public void showTaskAd(Context context, FeedOrNativeAdListener homeGetAdListener, int adCount) {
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
     * An empty remaining list is passed on as null, so that load carries no further fallbacks.
     */
    @Override
    public void showErrOther(AdItemEntity adItem, List<AdItemEntity> mlist) {
        if (Util.listNotEmpty(mlist)) {
            getAds(adItem, mContext, homeGetAdListener, mlist);
        } else {
            getAds(adItem, mContext, homeGetAdListener, null);
        }
    }

    /**
     * Codes compared with AdItemEntity.getPlatform() to choose the loader.
     */
    private static String PLATFROM_CSJ = "1";
    private static String PLATFROM_UN = "2";
    private static String PLATFROM_CSJ_IN = "2";

    /**
     * The listener is stored before any load starts, because the results arrive later through this
     * object's callbacks.
     */
    private void getAds(AdItemEntity entity, Context context, FeedOrNativeAdListener homeGetAdListener, List<AdItemEntity> mList) {
        this.homeGetAdListener = homeGetAdListener;
        // Checked before the cache is read, so an ad preloaded more than 40 minutes ago is dropped
        // rather than served.
        if (isFullCacheTimeOut(context)) {
            cleanCacheAll();
        }
        if (entity.getPlatform().equals(PLATFROM_CSJ)) {
            // A cache hit removes the head ad and delivers it at once without a network load.
            if (Util.listNotEmpty(taskFeedAdCacheList)) {
                HomeAdsEntity homeAdsEntity = new HomeAdsEntity();
                TTFeedAd ttFeedAd = taskFeedAdCacheList.get(0);
                taskFeedAdCacheList.remove(0);
                homeAdsEntity.setTtFeedAd(ttFeedAd);
                this.homeGetAdListener.onHomeLoaded(homeAdsEntity);
            } else {
                CSJFeedAdManager mCSJFeedAd = new CSJFeedAdManager(context, this);
                // isCache false makes getFeedAds deliver the result directly instead of caching
                // it; mList goes along for fallbacks.
                mCSJFeedAd.loadTTFeed(entity.getId(), adCount, 640, 320, false, mList, AD_TYPE, this);
            }
        } else if (entity.getPlatform().equals(PLATFROM_UN)) {
            if (Util.listNotEmpty(nativeViewCacheList)) {
                HomeAdsEntity homeAdsEntity = new HomeAdsEntity();
                NativeExpressADView adView = nativeViewCacheList.get(0);
                nativeViewCacheList.remove(0);
                homeAdsEntity.setNativeExpressADView(adView);
                this.homeGetAdListener.onHomeLoaded(homeAdsEntity);
            } else {
                // 渲染
                GDTNativeExpress mNativeExpressShow = new GDTNativeExpress();
                mNativeExpressShow.showAds(context, entity.getId(), this, false, mList, 3, AD_TYPE,this);
            }
        } else if (entity.getPlatform().equals(PLATFROM_CSJ_IN)) {

        }
    }

    /**
     * The CSJ cache is cleared and the timestamp reset even when no CSJ slot exists, so the expiry
     * clock restarts without any ads being loaded.
     */
    public void getAdToCache(Context mContext, int ad_count) {
        cleanCacheAll();
        AdsSpUtil.getInstance(mContext).setLong("f_a_c_t", System.currentTimeMillis());
        AdItemEntity csjAdItem = AdsDBHelper.getAdItemByPlatform(mContext, PLATFROM_CSJ, AD_TYPE);
        if (csjAdItem != null) {
            CSJFeedAdManager mCSJFeedAd = new CSJFeedAdManager(mContext, this);
            mCSJFeedAd.loadTTFeed(csjAdItem.getId(), ad_count, 640, 320, true, null, AD_TYPE,this);
        }
    }

    /**
     * The limit is 40 × 60 × 1000 = 2,400,000 ms; with no stamp saved the default 0 makes the gap
     * huge, so it counts as expired.
     */
    public boolean isFullCacheTimeOut(Context context) {
        long cacheTime = AdsSpUtil.getInstance(context).getLong("f_a_c_t", 0);
        long time = System.currentTimeMillis() - cacheTime;
        return time > 40 * 60 * 1000;
    }

    public void cleanCacheAll() {
        taskFeedAdCacheList.clear();
    }

    /**
     * In cache mode the whole batch is appended; otherwise only the first ad is delivered, tagged
     * with aid, and the rest are dropped.
     */
    @Override
    public void getFeedAds(List<TTFeedAd> ads, boolean isCache, String aid) {
        if (isCache) {
            taskFeedAdCacheList.addAll(ads);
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


    /**
     * Load errors are forwarded to the stored listener unless no listener has been set yet.
     */
    @Override
    public void onGetFeedAdsError(String msg, int code) {
        if (this.homeGetAdListener != null) {
            this.homeGetAdListener.Err(msg);
        }
    }

    /**
     * Same split as getFeedAds: cache mode keeps every view, direct mode delivers only the first.
     */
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

    /**
     * The close event from GDT is forwarded only once a listener has been stored.
     */
    @Override
    public void gdtAdsClose() {
        if (homeGetAdListener == null) {
            return;
        }
        this.homeGetAdListener.gdtAdsClose();
    }


}
