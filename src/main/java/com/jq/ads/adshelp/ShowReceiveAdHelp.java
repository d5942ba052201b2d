/*
 * Loads a single feed ad for config type "13" and delivers it to a FeedOrNativeAdListener wrapped
 * in a HomeAdsEntity. showReceive takes the first AdsDBHelper entry and keeps the rest for
 * showErrOther. For entries Util.getPlatformCsj accepts, getAds serves one ad from an in-memory
 * TTFeedAd cache when it holds any. Otherwise it loads adCount ads at 640 x 240 through
 * CSJFeedAdManager. getAdToCache fills that cache and stamps "h_a_c_t"; a stamp older than 40
 * minutes clears it on the next getAds.
 */
package com.jq.ads.adshelp;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jq.ads.csj.CSJFeedAdManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.entity.HomeAdsEntity;
import com.jq.ads.listener.FeedAdsListener;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.outlistener.FeedOrNativeAdListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.Util;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取
 */
public class ShowReceiveAdHelp implements FeedAdsListener,LoadErrListener  {
    private static ShowReceiveAdHelp mSplashHelp = null;
    private int adCount;
    private Context mContext;
    private static String AD_TYPE = "13";
    private List<TTFeedAd> feedAdCacheList = new ArrayList<>();
    private List<NativeExpressADView> nativeViewCacheList = new ArrayList<>();
    private static String PLATFROM_CSJ= "1";//穿山甲
    private static String PLATFROM_GDT= "2";//广点通
    private FeedOrNativeAdListener homeGetAdListener;
    private List<AdItemEntity> mlist = new ArrayList<>();
    /**
     * Returns a new helper on every call; the cache filled by getAdToCache is read only by getAds
     * on that same instance.
     */
    public static synchronized  ShowReceiveAdHelp getInstance() {
        return new ShowReceiveAdHelp();
    }

    /**
     * mlist loses its first entry, which is tried first; the rest form the fallback list, and a
     * null or empty config list ends in Err at once.
     */
    public void showReceive(Context context, FeedOrNativeAdListener homeGetAdListener, int adCount ){
        mContext = context;
        this.adCount = adCount;
        mlist = AdsDBHelper.getFileListByType(context,AD_TYPE);
        if (mlist != null && mlist.size() > 0){
            AdItemEntity itemEntity = mlist.get(0);
            mlist.remove(0);
            getAds(itemEntity,context,homeGetAdListener,mlist);
        }else {
            homeGetAdListener.Err("广告配置为空");
        }

    }

    /**
     * Retries with the next entry using the stored context and listener; an empty remaining list
     * is passed on as null.
     */
    @Override
    public void showErrOther(AdItemEntity adItemEntity, List<AdItemEntity> itemList) {
        if (Util.listNotEmpty(itemList)){
            getAds(adItemEntity,mContext,homeGetAdListener,itemList);

        }else {
            getAds(adItemEntity,mContext,homeGetAdListener,null);
        }
    }

    private void getAds(AdItemEntity adItemEntity, Context context, FeedOrNativeAdListener homeGetAdListener,  List<AdItemEntity> list) {
        this.homeGetAdListener = homeGetAdListener;
        if(isHomeCacheTimeOut(context)){
            cleanCacheAll();
        }

        if (Util.getPlatformCsj(adItemEntity.getPlatform())){
            // A cache hit pops one ad from the head whatever adCount is, and sets no ad id on the
            // entity, unlike the live path in getFeedAds.
            if (feedAdCacheList != null && feedAdCacheList.size() > 0){
                HomeAdsEntity entity = new HomeAdsEntity();
                TTFeedAd item = feedAdCacheList.get(0);
                feedAdCacheList.remove(0);
                entity.setTtFeedAd(item);
                this.homeGetAdListener.onHomeLoaded(entity);
            }else {
                CSJFeedAdManager csjFeedAdManager = new CSJFeedAdManager(context,this);
                csjFeedAdManager.loadTTFeed(adItemEntity.getId(), adCount, 640, 240,false,list,AD_TYPE,this);

            }

        } else if (Util.listNotEmpty(list)) {
            // Entries that Util.getPlatformCsj rejects are skipped by taking the next one off the
            // list head; with none left, Err is called.
            getAds(list.remove(0), context, homeGetAdListener, list);
        } else {
            homeGetAdListener.Err("广告配置为空");
        }
    }

    /**
     * Clears the cache, restarts the 40-minute window, then loads count ads with isCache true from
     * the platform "1" entry so getFeedAds appends them; with no such entry only the stamp
     * changes.
     */
    public void getAdToCache(Context context, int count){
        cleanCacheAll();
        AdsSpUtil.getInstance(context).setLong("h_a_c_t",System.currentTimeMillis()); // 广告缓存时间

        AdItemEntity adItemEntity = AdsDBHelper.getAdItemByPlatform(context,PLATFROM_CSJ,AD_TYPE);
        if (adItemEntity != null){
            CSJFeedAdManager csjFeedAdManager = new CSJFeedAdManager(context,this);
            csjFeedAdManager.loadTTFeed(adItemEntity.getId(), count, 640, 240,true,null,AD_TYPE,this);
        }
    }

    public boolean isHomeCacheTimeOut(Context context){
        long cacheTime = AdsSpUtil.getInstance(context).getLong("h_a_c_t",0);
        long time = System.currentTimeMillis();
        long dTime = time - cacheTime;
        // 1000*60*40 ms is 40 minutes; with no stamp stored, the default 0 counts as timed out.
        return dTime > 1000*60*40;
    }

    public void cleanCacheAll(){
        feedAdCacheList.clear();//清除穿山甲缓存广告
        nativeViewCacheList.clear();
    }

    @Override
    public void getFeedAds(List<TTFeedAd> ads, boolean isCache, String adid) {
        // Cache loads are appended in order; a live load delivers only the first ad, tagged with
        // adid, even though adCount were requested.
        if (isCache){
            for (int i = 0;i<ads.size();i++){
                feedAdCacheList.add(ads.get(i));
            }
        }else {
            if (this.homeGetAdListener != null){
                HomeAdsEntity entity = new HomeAdsEntity();
                entity.setTtFeedAd(ads.get(0));
                entity.setAdid(adid);
                this.homeGetAdListener.onHomeLoaded(entity);
            }
        }
    }

    @Override
    public void onGetFeedAdsError(String msg, int Err_code) {
        // Only the message reaches the listener; Err_code is dropped.
        if (this.homeGetAdListener != null){
            this.homeGetAdListener.Err(msg);
        }
    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> ads, boolean isCache, String adid) {
        if (isCache){
            for (int i = 0;i<ads.size();i++){
                nativeViewCacheList.add(ads.get(i));
            }
        }else {
            if (this.homeGetAdListener != null){
                HomeAdsEntity entity = new HomeAdsEntity();
                entity.setNativeExpressADView(ads.get(0));
                entity.setAdid(adid);
                this.homeGetAdListener.onHomeLoaded(entity);
            }
        }
    }

    @Override
    public void gdtAdsClose() {
        if (this.homeGetAdListener != null){
            this.homeGetAdListener.gdtAdsClose();
        }
    }
}
