/*
 * Supplies home-list feed ads of type 15, either from in-memory caches or by a live load from the
 * platform of the first stored configuration, with the other configurations passed on as
 * fallbacks. getAdToCache clears the caches, stamps the time and starts a cache load on each
 * platform that has a configuration; callbacks flagged isFromCache then append every returned ad
 * to the matching cache. showHomeListAd takes one cached ad per call, or starts a live load whose
 * first result goes to the caller's FeedOrNativeAdListener. Caches older than 40 minutes are
 * cleared before use, and showErrOther retries with the next configuration.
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

public class ShowHomeListAdHelp implements FeedAdsListener,LoadErrListener {
    private static String AD_TYPE = "15";//匹配广告类型:首页列表信息流广告
    private static String PLATFROM_CSJ = "1";//穿山甲
    private static String PLATFROM_GDT = "2";//广点通
    private static ShowHomeListAdHelp mSplashHelp;
    /**
     * Filled by cache-flagged getFeedAds callbacks and used front first by getAds on the CSJ
     * branch.
     */
    private List<TTFeedAd> homeListFeedAdCache = new ArrayList<TTFeedAd>();
    /**
     * Filled by cache-flagged getGDTNativeAds callbacks and used front first by getAds on the
     * other branch.
     */
    private List<NativeExpressADView> nativeViewCacheList = new ArrayList<NativeExpressADView>();
    private List<AdItemEntity> mlist = new ArrayList<AdItemEntity>();
    private Context mContext;
    private FeedOrNativeAdListener homeGetAdListener;

    private int adCount;
    /**
     * Returns a new helper on each call, so ads cached by getAdToCache are only handed out by
     * showHomeListAd on that same instance.
     */
    public synchronized static ShowHomeListAdHelp getInstance() {
        return new ShowHomeListAdHelp();
    }

    /**
     * Taking the first configuration leaves only the fallbacks in mlist. adCount is kept for the
     * CSJ live load, and an empty configuration gives Err at once.
     */
    public void showHomeListAd(Context context, FeedOrNativeAdListener homeAdListener, int adCount) {
        mContext = context;
        this.adCount = adCount;
        mlist = AdsDBHelper.getFileListByType(context, AD_TYPE);
        if (mlist != null && mlist.size() > 0) {
            AdItemEntity adItemEntity = mlist.get(0);
            mlist.remove(0);
            getAds(adItemEntity,context, homeAdListener,mlist);
        } else {
            homeAdListener.Err("广告配置为空");
        }

    }

    @Override
    public void showErrOther(AdItemEntity adItemEntity,List<AdItemEntity> list) {
        if(Util.listNotEmpty(list)){
            getAds(adItemEntity,mContext, homeGetAdListener,list);
        }else{
            getAds(adItemEntity,mContext, homeGetAdListener,null);
        }
    }
    private void getAds(AdItemEntity adItemEntity,Context context, FeedOrNativeAdListener homeAdListener,List<AdItemEntity> list){
        // Stored before either branch so the load callbacks reach the listener of this request.
        homeGetAdListener = homeAdListener;
        if(isHomeCacheTimeOut(context)){
            cleanCacheAll();
        }
        if(Util.getPlatformCsj(adItemEntity.getPlatform())){//用哪个平台的取哪个
            // A cached ad is delivered without setAdid, while live results in getFeedAds carry the
            // id.
            if(homeListFeedAdCache != null && homeListFeedAdCache.size() >0){
                HomeAdsEntity entity = new HomeAdsEntity();
                TTFeedAd feedAds = homeListFeedAdCache.get(0);
                homeListFeedAdCache.remove(0);
                entity.setTtFeedAd(feedAds);
                homeGetAdListener.onHomeLoaded(entity);
            }else{
                CSJFeedAdManager homeCsjFeed = new CSJFeedAdManager(context, this);
                // Asks for adCount ads at 640x240, but getFeedAds forwards only the first ad of a
                // live result.
                homeCsjFeed.loadTTFeed(adItemEntity.getId(),adCount,640,240,false,list,AD_TYPE,this);
            }
        }else{
            if(Util.listNotEmpty(nativeViewCacheList)){
                HomeAdsEntity homeAdsEntity = new HomeAdsEntity();
                NativeExpressADView adViews = nativeViewCacheList.get(0);
                nativeViewCacheList.remove(0);
                homeAdsEntity.setNativeExpressADView(adViews);
                homeGetAdListener.onHomeLoaded(homeAdsEntity);
            }else{
                GDTNativeExpress gdtNativeExpress = new GDTNativeExpress();
                // A new GDTNativeExpress is made for each live load, asking for 3 with the
                // remaining fallbacks.
                gdtNativeExpress.showAds(context,adItemEntity.getId(),this,false,list,3, AD_TYPE,  this);
            }
        }
    }

    //往缓存里填充广告
    public void getAdToCache(Context context, int adCount) {
        //重新加载新的数据
        cleanCacheAll();
        // ShowHomeAdHelp uses the same key, so a refresh in either helper restarts the 40-minute
        // window checked by both.
        AdsSpUtil.getInstance(context).setLong("h_a_c_t",System.currentTimeMillis());
            // Each platform is looked up on its own. A platform with no configuration is skipped,
            // and when both exist both loads start and fill their own caches.
            AdItemEntity csjEntity = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_CSJ, AD_TYPE);
            if (csjEntity != null) {
                //缓存穿山甲数据
                CSJFeedAdManager homeCsjFeed = new CSJFeedAdManager(context, this);
                homeCsjFeed.loadTTFeed(csjEntity.getId(),adCount,640,240,true,null, AD_TYPE, this);
            }
            AdItemEntity gdtEntity = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_GDT, AD_TYPE);
            if (gdtEntity != null) {
                //缓存广点通数据
                GDTNativeExpress gdtNativeExpress = new GDTNativeExpress();
                gdtNativeExpress.showAds(context,gdtEntity.getId(),this,true,null,3, AD_TYPE,this);
            }
    }

    //判断缓存是否超时
    public boolean isHomeCacheTimeOut(Context context) {
        // A missing stamp reads as 0, which makes the caches expired until getAdToCache runs.
        long lastTime = AdsSpUtil.getInstance(context).getLong("h_a_c_t", 0);
        long currentTime = System.currentTimeMillis();
        // 2,400,000 ms: for example, a stamp 30 minutes old keeps the caches, and one 45 minutes
        // old clears them.
        if (currentTime - lastTime > 40*60*1000) { //超过40分钟缓存自动过期
            // 过期
            return true;
        } else {
            // 没过期
            return false;
        }

    }

    public void cleanCacheAll() {
        homeListFeedAdCache.clear();
        nativeViewCacheList.clear();
    }

    @Override
    public void getFeedAds(List<TTFeedAd> ads, boolean isFromCache,String id) {
        // Cache loads keep every returned ad. A live load forwards only the first ad, so ads must
        // not be empty.
        if (isFromCache) {
            //保存到缓存中
            for (int i = 0; i< ads.size();i++){
                // Appending keeps the order the ads arrived in, so getAds hands them out first in,
                // first out. Duplicates are not checked.
                homeListFeedAdCache.add(ads.get(i));
            }
        } else if (homeGetAdListener != null) {
            HomeAdsEntity entity = new HomeAdsEntity();
            entity.setTtFeedAd(ads.get(0));
            entity.setAdid(id);
            homeGetAdListener.onHomeLoaded(entity);
        }

    }

    @Override
    public void onGetFeedAdsError(String msg, int code) {
        // Only the message reaches the caller; the code is dropped.
        if (homeGetAdListener != null) {
            homeGetAdListener.Err(msg);
        }
    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> ads, boolean isFromCache,String id) {
        // Cache results are appended in arrival order. A live result forwards only its first view,
        // so ads must not be empty.
        if (isFromCache) {
            for (int i = 0;i< ads.size();i++){
                nativeViewCacheList.add(ads.get(i));
            }
        } else if (homeGetAdListener != null) {
            HomeAdsEntity homeAdsEntity = new HomeAdsEntity();
            homeAdsEntity.setNativeExpressADView(ads.get(0));
            homeAdsEntity.setAdid(id);
            homeGetAdListener.onHomeLoaded(homeAdsEntity);
        }
    }

    /**
     * Close events are not passed on to the caller in this helper.
     */
    @Override
    public void gdtAdsClose() {

    }
}
