/*
 * Supplies feed ads of config type "6" to a FeedListListener from an ordered list of ad entries
 * read through AdsDBHelper. showNewsAd takes the first entry and keeps the rest as fallbacks for
 * showErrOther. For entries Util.getPlatformCsj accepts, getAds serves ads from an in-memory
 * TTFeedAd cache when it holds any. Otherwise it loads through CSJFeedAdManager, with this helper
 * receiving results in getFeedAds and errors in onGetFeedAdsError. getAdToCache fills the cache
 * and stamps "n_a_c_t"; a stamp older than 40 minutes clears the cache on the next getAds.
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
import com.jq.ads.listener.outlistener.FeedListListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.Util;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

public class ShowNewsAdHelp implements FeedAdsListener,LoadErrListener  {
    private static ShowNewsAdHelp mSplashHelp = null;
    private int adCount;
    private Context mContext;
    private static String AD_TYPE = "6";
    private List<TTFeedAd> feedAdCacheList = new ArrayList<>();
    private List<NativeExpressADView> nativeViewCacheList = new ArrayList<>();
    private static String PLATFROM_CSJ= "1";//穿山甲
    private static String PLATFROM_GDT= "2";//广点通
    private FeedListListener homeGetAdListener;
    private List<AdItemEntity> mlist = new ArrayList<>();
    private List<TTFeedAd> feedAdList = new ArrayList<>();

    /**
     * Returns a new helper on every call, so the cache and the listener belong to the instance
     * that was asked.
     */
    public static synchronized  ShowNewsAdHelp getInstance() {
        return new ShowNewsAdHelp();
    }

    /**
     * mlist loses its first entry, which is tried first: a list [A, B, C] starts with A and hands
     * on [B, C].
     */
    public void showNewsAd(Context context, FeedListListener homeGetAdListener, int adCount ){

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

    /**
     * Only entries accepted by Util.getPlatformCsj are loaded here. Any other entry is skipped for
     * the next one, and ends in Err when none is left.
     */
    private void getAds(AdItemEntity adItemEntity, Context context, FeedListListener homeGetAdListener,List<AdItemEntity> list) {
        this.homeGetAdListener = homeGetAdListener;
        if(isNewsCacheTimeOut(context)){
            cleanCacheAll();
        }
        if (Util.getPlatformCsj(adItemEntity.getPlatform())){
            if (feedAdCacheList != null && feedAdCacheList.size() > 0){
                // feedAdList is one field reused by every cache hit, so the list given to
                // onLoadFeed is cleared and refilled by the next hit.
                feedAdList.clear();
                // Hands out at most adCount ads from the head: with 5 cached and adCount 3, three
                // go out and two stay; with 2 cached, both go out.
                if (feedAdCacheList.size() > adCount){
                    // take ads from the head of the cache
                    for (int i = 0;i<adCount;i++){
                        TTFeedAd item = feedAdCacheList.get(0);
                        feedAdCacheList.remove(0);
                        feedAdList.add(item);
                    }
                    this.homeGetAdListener.onLoadFeed(feedAdList,adItemEntity.getId());
                }else {
                    // The size is read once into cached because each pass shrinks the list.
                    for (int i = 0, cached = feedAdCacheList.size();i<cached;i++){
                        TTFeedAd item = feedAdCacheList.get(0);
                        feedAdCacheList.remove(0);
                        feedAdList.add(item);
                    }
                    this.homeGetAdListener.onLoadFeed(feedAdList,adItemEntity.getId());
                }

            }else {
                CSJFeedAdManager csjFeedAdManager = new CSJFeedAdManager(context,this);
                // With isCache false, getFeedAds passes the result straight to the listener; the
                // remaining entries go along with the request.
                csjFeedAdManager.loadTTFeed(adItemEntity.getId(), adCount, 640, 320,false,list,AD_TYPE,this);

            }

        } else if (Util.listNotEmpty(list)) {
            getAds(list.remove(0), context, homeGetAdListener, list);
        } else {
            homeGetAdListener.Err("广告配置为空");
        }
    }

    /**
     * Clears the cache, restarts the 40-minute window, then loads count ads with isCache true from
     * the platform "1" entry, so getFeedAds appends them to the cache; with no such entry only the
     * stamp changes.
     */
    public void getAdToCache(Context context, int count){
        cleanCacheAll();
        AdsSpUtil.getInstance(context).setLong("n_a_c_t",System.currentTimeMillis()); // 广告缓存时间

        AdItemEntity adItemEntity = AdsDBHelper.getAdItemByPlatform(context,PLATFROM_CSJ,AD_TYPE);
        if (adItemEntity != null){
            CSJFeedAdManager csjFeedAdManager = new CSJFeedAdManager(context,this);
            csjFeedAdManager.loadTTFeed(adItemEntity.getId(), count, 640, 320,true,null,AD_TYPE,this);
        }
    }

    /**
     * 1000*60*40 ms is 40 minutes. With no stamp stored, the default 0 makes the gap the whole
     * current time, so the cache counts as timed out.
     */
    public boolean isNewsCacheTimeOut(Context context){
        long cacheTime = AdsSpUtil.getInstance(context).getLong("n_a_c_t",0);
        long time = System.currentTimeMillis();
        long dTime = time - cacheTime;
        return dTime > 1000*60*40;
    }

    public void cleanCacheAll(){
        feedAdCacheList.clear();//清除穿山甲缓存广告
        nativeViewCacheList.clear();
    }

    @Override
    public void getFeedAds(List<TTFeedAd> ads, boolean isCache, String adid) {
        // Cache loads are appended in order; a live load goes to the listener as given, without
        // the adCount trim applied to cache hits.
        if (isCache){
            for (int i = 0;i<ads.size();i++){
                feedAdCacheList.add(ads.get(i));
            }
        }else {
            if (this.homeGetAdListener != null){
                this.homeGetAdListener.onLoadFeed(ads,adid);
            }
        }
    }

    @Override
    public void onGetFeedAdsError(String msg, int Err_code) {
        // Only the message is forwarded; Err_code is dropped.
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
            }
        }
    }

    @Override
    public void gdtAdsClose() {

    }
}
