/*
 * Loads one feed ad for the garbage-cleaning screen, ad type "10", and reports it to a
 * FeedOrNativeAdListener as a HomeAdsEntity. showGarbageAd takes the first configured entry and
 * passes the rest to getAds. showErrOther retries with the next entry using the fields stored by
 * the last call. Platform "1" uses the CSJ feed loader and other platforms use the GDT native
 * express loader. In both cases a non-empty cache list of this object is served first, one ad per
 * call, before any load. getAdToCache fills the CSJ cache through getFeedAds with the cache flag
 * set and stamps the time that isGarbageCacheTimeOut checks against 40 minutes.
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

/**
 * 显示垃圾清理广告的帮助类
 */
public class ShowGarbageAdHelp implements FeedAdsListener, LoadErrListener {

    private static ShowGarbageAdHelp mSplashHelp;
    private Context mContext;

    /**
     * Filled by getFeedAds when isCache is true and served front first in getAds. It is emptied on
     * timeout or by a new getAdToCache.
     */
    private List<TTFeedAd> garBageFeedAdCacheList = new ArrayList<>();//穿山甲模板广告的缓存
    /**
     * Filled by getGDTNativeAds when isCache is true and served front first; cleanCacheAll leaves
     * it untouched.
     */
    private List<NativeExpressADView> nativeViewCacheList = new ArrayList<>();//广点通模板广告的缓存
    private List<AdItemEntity> mlist = new ArrayList<>();
    private static String AD_TYPE = "10";
    private FeedOrNativeAdListener homeGetAdListener;
    private static String PLATFROM_CSJ="1";
    private int adCount;
    private String from;


    /**
     * Returns a new object on each call, so the caches above hold only ads loaded through that
     * same object.
     */
    public static synchronized ShowGarbageAdHelp getInstance() {
        return new ShowGarbageAdHelp();
    }



    public void showGarbageAd(Context context, FeedOrNativeAdListener homeGetAdListener, int adCount, String from) {
        mContext = context;
        this.adCount=adCount;
        this.from=from;
        mlist = AdsDBHelper.getFileListByType(context,AD_TYPE);
        // An empty or null config list reports Err and loads nothing.
        if (mlist!=null&&mlist.size()>0) {
            AdItemEntity adItemEntity = mlist.get(0);
            mlist.remove(0);
            getAds(adItemEntity, context, homeGetAdListener,mlist);
        }else{
            homeGetAdListener.Err("广告配置为空");
        }

    }


    private void getAds(AdItemEntity adItemEntity, Context context, FeedOrNativeAdListener homeGetAdListener,List<AdItemEntity> list) {
        // Stored so the feed, GDT and close callbacks, and showErrOther retries, all report to
        // this caller.
        this.homeGetAdListener = homeGetAdListener;
        // Reads the "g_a_c_t" stamp. Without one, the default 0 forces a timeout and the CSJ cache
        // is emptied.
        if (isGarbageCacheTimeOut(context)) {
            cleanCacheAll();

        }

        if(adItemEntity.getPlatform().equals(PLATFROM_CSJ)){
            //穿山甲feed广告

            if (!Util.listNotEmpty(garBageFeedAdCacheList)) {//穿山甲广告缓存没有
                //穿山甲模板广告
                new CSJFeedAdManager(context, this).loadTTFeed(adItemEntity.getId(), adCount, 640, 320, false, list,AD_TYPE,this);
            } else {
                HomeAdsEntity homeAdsEntity = new HomeAdsEntity();
                TTFeedAd ttFeedAd = garBageFeedAdCacheList.get(0);
                // Removing the served ad keeps each cached ad from being shown twice.
                garBageFeedAdCacheList.remove(0);
                homeAdsEntity.setTtFeedAd(ttFeedAd);
                homeGetAdListener.onHomeLoaded(homeAdsEntity);
            }
        }else{

            if (!Util.listNotEmpty(nativeViewCacheList)) {//广点通广告缓存没有
                GDTNativeExpress gdtNativeExpress=new GDTNativeExpress();
                // The GDT request count is fixed at 3 rather than adCount.
                gdtNativeExpress.showAds(context,adItemEntity.getId(),this,false,list,3,AD_TYPE,this);
            } else {
                HomeAdsEntity homeAdsEntity = new HomeAdsEntity();
                NativeExpressADView adView = nativeViewCacheList.get(0);
                nativeViewCacheList.remove(0);
                homeAdsEntity.setNativeExpressADView(adView);
                homeGetAdListener.onHomeLoaded(homeAdsEntity);
            }
        }
    }


    /**
     * 获取广告到缓存
     *
     * @param context
     */
    public void getAdToCache(Context context, int adCount) {
        cleanCacheAll();
        // The stamp is written even when no platform "1" entry exists and nothing is loaded.
        AdsSpUtil.getInstance(context).setLong("g_a_c_t", System.currentTimeMillis());
        AdItemEntity adItemEntity=AdsDBHelper.getAdItemByPlatform(context,PLATFROM_CSJ,AD_TYPE);
        if(adItemEntity!=null){
            new CSJFeedAdManager(context, this).loadTTFeed(adItemEntity.getId(), adCount, 640, 320, true, null,AD_TYPE,this);
        }
    }


    /**
     * 广告缓存已经超出40分钟自动清除
     *
     * @param context
     * @return
     */
    public boolean isGarbageCacheTimeOut(Context context) {
        long lastCacheTime = AdsSpUtil.getInstance(context).getLong("g_a_c_t", 0);
        long currentTime = System.currentTimeMillis();
        long timeStop = currentTime - lastCacheTime;
        if (timeStop > 40 * 1000 * 60) {
            return true;
        } else {
            return false;
        }
    }

    public void cleanCacheAll() {
        garBageFeedAdCacheList.clear();
    }

    @Override
    public void getFeedAds(List<TTFeedAd> data, boolean isCache, String adid) {
        if (isCache) {
            // Every ad in data is cached. On a direct load only the first is delivered and the
            // rest are not kept.
            garBageFeedAdCacheList.addAll(data);
        } else {
            if (homeGetAdListener != null) {
                HomeAdsEntity homeAdsEntity = new HomeAdsEntity();
                homeAdsEntity.setTtFeedAd(data.get(0));
                homeAdsEntity.setAdid(adid);
                homeGetAdListener.onHomeLoaded(homeAdsEntity);
            }
        }
    }

    @Override
    public void onGetFeedAdsError(String messege, int i) {
        if (homeGetAdListener != null) {
            homeGetAdListener.Err(messege);
        }
    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> nativeADDataRef, boolean isCache, String adid) {
        if (isCache) {
            // Copies each view into the cache in order.
            for (int i = 0; i < nativeADDataRef.size(); i++) {
                nativeViewCacheList.add(nativeADDataRef.get(i));
            }
        } else {
            if (homeGetAdListener != null) {
                HomeAdsEntity homeAdsEntity = new HomeAdsEntity();
                homeAdsEntity.setNativeExpressADView(nativeADDataRef.get(0));
                homeAdsEntity.setAdid(adid);
                homeGetAdListener.onHomeLoaded(homeAdsEntity);
            }
        }
    }

    @Override
    public void gdtAdsClose() {
        // Close events are forwarded only once getAds has set a listener.
        if(homeGetAdListener!=null){
            homeGetAdListener.gdtAdsClose();
        }
    }

    @Override
    public void showErrOther(AdItemEntity adItemEntity, List<AdItemEntity> list) {
        // The remaining list is passed on only when Util.listNotEmpty(list) returns true; otherwise
        // the retry gets null.
        if(Util.listNotEmpty(list))
            getAds(adItemEntity, mContext, homeGetAdListener,list);
        else
            getAds(adItemEntity, mContext, homeGetAdListener,null);
    }
}
