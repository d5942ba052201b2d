/*
 * Fetches one feed-style ad for ad type "14" from either CSJ (TTFeedAd) or GDT
 * (NativeExpressADView), serving from in-memory cache lists first and requesting from the platform
 * only when the matching cache is empty. showReceive takes the first configured entry and passes
 * the rest along as fallbacks; the loaders answer through getFeedAds, getGDTNativeAds or
 * onGetFeedAdsError, or call showErrOther to retry with the next entry. getAdToCache fills the
 * caches in cache mode and stamps the time under "h_a_c_t"; getAds empties both caches once that
 * stamp is more than 40 minutes old.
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

public class ShowDrawDialogAdHelp implements FeedAdsListener, LoadErrListener {
    /**
     * Key used both to read entries from AdsDBHelper and as the type string handed to both
     * loaders.
     */
    private static String AD_TYPE="14";

    /**
     * Platform codes passed to AdsDBHelper.getAdItemByPlatform when preloading the cache.
     */
    private static String PLATFROM_CSJ="1";
    private static String PLATFROM_GDT="2";
    private Context mContext;
    private int adCount;
    private FeedOrNativeAdListener homeGetAdListener;
    private static ShowDrawDialogAdHelp mSplashHelp;
    /**
     * Filled only by callbacks with isCache true and consumed from the front, one ad per request.
     */
    private List<TTFeedAd> feedAdCacheList=new ArrayList<>();
    private List<NativeExpressADView> nativeViewCacheList=new ArrayList<>();
    private List<AdItemEntity> mlist=new ArrayList<>();


    public ShowDrawDialogAdHelp() {}

    /**
     * Each call builds a new object, so cached ads are not shared between callers that each call
     * getInstance.
     */
    public synchronized static ShowDrawDialogAdHelp getInstance() {
        return new ShowDrawDialogAdHelp();
    }

    /**
     * 获取广告数据
     */
    public void showReceive(Context con, FeedOrNativeAdListener adListener, int adCount) {
        mContext = con;
        this.adCount= adCount;
        // Entries are tried in list order: for [A, B, C], A is requested now and [B, C] travel
        // with the request for showErrOther to use on failure.
        mlist= AdsDBHelper.getFileListByType(con,AD_TYPE);
        if(mlist!=null && mlist.size()>0){
            AdItemEntity entity=mlist.get(0);
            mlist.remove(0);//获取完刷新游标
            getAds(entity,con,adListener,mlist);
        }else {
            // Reported before getAds runs, so homeGetAdListener is not set by this call.
            adListener.Err("广告配置为空");
        }
    }


    @Override
    public void showErrOther(AdItemEntity entity, List<AdItemEntity> mlist) {
        // An empty fallback list is passed as null; the listener reused here is the one stored by
        // the previous getAds call.
        if(Util.listNotEmpty(mlist)){
            getAds(entity,mContext,homeGetAdListener,mlist);
        }else {
            getAds(entity,mContext,homeGetAdListener,null);
        }
    }
    //优先从缓存取广告，缓存没有时再向对应平台请求
    private void getAds(AdItemEntity entity, Context mContext, FeedOrNativeAdListener adListener, List<AdItemEntity> mlist) {

        // Stored before any request because the platform callbacks below reach the caller only
        // through this field.
        this.homeGetAdListener=adListener;
        //判断有没有过期，如果有的过期。就清空实力情况集合
        if(isHomeCacheTimeOut(mContext)){
            cleanCacheAll();
        }

        // Any entry that Util.getPlatformCsj rejects goes down the GDT path.
        if(Util.getPlatformCsj(entity.getPlatform())){
                    if(feedAdCacheList!=null && feedAdCacheList.size()>0){
                        HomeAdsEntity homeAdsEntity=new HomeAdsEntity();
                        TTFeedAd ttFeedAd=feedAdCacheList.get(0);
                        feedAdCacheList.remove(0);
                        homeAdsEntity.setTtFeedAd(ttFeedAd);
                        homeGetAdListener.onHomeLoaded(homeAdsEntity);
                    }else {

                        // Asks for 1 ad at 640x240 in non-cache mode; this object is both the feed
                        // listener and the error listener, so failures come back to showErrOther
                        // with mlist.
                        new CSJFeedAdManager(mContext, this).loadTTFeed(entity.getId(), 1, 640, 240,false,mlist,AD_TYPE,this);

                    }
        }else {
            if(Util.listNotEmpty(nativeViewCacheList)){
                HomeAdsEntity homeAdsEntity=new HomeAdsEntity();
                NativeExpressADView nativeExpressADView=nativeViewCacheList.get(0);
                nativeViewCacheList.remove(0);
                homeAdsEntity.setNativeExpressADView(nativeExpressADView);
                homeGetAdListener.onHomeLoaded(homeAdsEntity);
            }else {
                // Requests 3 views in non-cache mode, but getGDTNativeAds then delivers only the
                // first one.
                new GDTNativeExpress().showAds(mContext, entity.getId(), this,false,mlist,3,AD_TYPE,this);
            }
        }
    }

    /**
     * 用于后台加载广告到缓存中, 注意这里的广告id设置 都是从数据库获取的
     */
    public void getAdToCache(Context con, int adCount) {
        // Cleared first so old ads are not mixed with the new batch; the timestamp records when
        // loading starts, not when ads arrive.
        cleanCacheAll();
        //加载下来的时间设置完
        AdsSpUtil.getInstance(con).setLong("h_a_c_t", System.currentTimeMillis());
        //加载下来后就保存，下次获取直接从缓存取就行
        AdItemEntity entityCsj = AdsDBHelper.getAdItemByPlatform(con, PLATFROM_CSJ,AD_TYPE);
        if(entityCsj!=null){
            // Cache mode (true) with no fallback list, so results land in feedAdCacheList instead
            // of reaching a listener.
            new CSJFeedAdManager(con, this).loadTTFeed(entityCsj.getId(), adCount, 640, 240,true,null,AD_TYPE,this);
        }
        AdItemEntity entityGDT=AdsDBHelper.getAdItemByPlatform(con,PLATFROM_GDT,AD_TYPE);
        if(entityGDT!=null){
            new GDTNativeExpress().showAds(con,entityGDT.getId(),this,true,null,3,AD_TYPE,this);
        }
    }

    /**
     * return -->true 过期 false 未过期
     *
     */
    public boolean isHomeCacheTimeOut(Context con) {
        long time = AdsSpUtil.getInstance(con).getLong("h_a_c_t", 0);
        // The limit is 40 * 60 * 1000 = 2,400,000 ms; a stamp written 41 minutes ago gives a
        // larger difference, so the cache counts as expired.
        long differ = System.currentTimeMillis() - time;

        if (differ > (40 * 60 * 1000L)) {
            return true;
        }
        return false;
    }

    /**
     *
     * 清空缓存
     */
    public void cleanCacheAll() {
        feedAdCacheList.clear();
        nativeViewCacheList.clear();
    }

    @Override
    public void getFeedAds(List<TTFeedAd> ttFeedAd, boolean isCache, String adId) {
        // Cache mode appends every ad and notifies no one; direct mode hands only index 0 to the
        // listener, tagged with the ad id.
        if(isCache){
            for(int i=0;i<ttFeedAd.size();i++){
                feedAdCacheList.add(ttFeedAd.get(i));
            }
        }else {
            if (homeGetAdListener != null) {
                HomeAdsEntity homeAdsEntity = new HomeAdsEntity();
                homeAdsEntity.setTtFeedAd(ttFeedAd.get(0));
                homeAdsEntity.setAdid(adId);
                homeGetAdListener.onHomeLoaded(homeAdsEntity);
            }
        }
    }

    @Override
    public void onGetFeedAdsError(String message,int errCode) {
        // Forwarded only when a listener was stored by getAds; a preload started from getAdToCache
        // alone has none.
        if (homeGetAdListener != null) {
            homeGetAdListener.Err(message);
        }
    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> nativeExpressADViews, boolean isCache, String adId) {
        // Same split as getFeedAds: cache mode keeps all views, direct mode delivers only the
        // first.
        if(isCache){
            for(int i=0;i<nativeExpressADViews.size();i++){
                nativeViewCacheList.add(nativeExpressADViews.get(i));
            }
        }else {
            if (homeGetAdListener != null) {
                HomeAdsEntity homeAdsEntity = new HomeAdsEntity();
                homeAdsEntity.setNativeExpressADView(nativeExpressADViews.get(0));
                homeAdsEntity.setAdid(adId);
                homeGetAdListener.onHomeLoaded(homeAdsEntity);
            }
        }
    }

    @Override
    public void gdtAdsClose() {
        // Close events are passed through only when a caller listener exists.
        if(homeGetAdListener!=null){
            homeGetAdListener.gdtAdsClose();
        }
    }
}
