/*
 * Serves feed ads of config type "5" to a FeedListListener, trying the configured entries in order
 * and reusing ads preloaded into in-memory caches. showResultAd reads the entries, takes the first
 * one and hands the rest to getAds as fallbacks. getAds serves from feedAdCacheList for CSJ
 * entries or from nativeViewCacheList for other platforms, and only asks a manager to load when
 * the matching cache is empty. getAdToCache refills the CSJ cache and writes the time stamp that
 * isResultCacheTimeOut checks. Load results come back through getFeedAds or getGDTNativeAds, and a
 * failed entry returns through showErrOther with the remaining list.
 */
package com.jq.ads.adshelp;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jq.ads.csj.CSJFeedAdManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.gdt.GDTNativeExpress;
import com.jq.ads.listener.FeedAdsListener;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.outlistener.FeedListListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.Util;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

public class ShowResultAdHelp implements FeedAdsListener, LoadErrListener {
    private Context mContext;
    private FeedListListener homeGetAdListener;
    private List<TTFeedAd> feedAdCacheList = new ArrayList<>();
    private List<NativeExpressADView> nativeViewCacheList = new ArrayList<>();
    private List<AdItemEntity> mlist = new ArrayList<>();
    private static String AD_TYPE="5";
    private static String PLATFROM_CSJ="1";
    private static String PLATFROM_GDT="2";
    private int adCount;
    private static ShowResultAdHelp mSplashHelp;
    /**
     * Each call builds a new instance, so the caches, context and listener belong only to the
     * returned object. A cache filled by getAdToCache is served only by later showResultAd calls
     * on that same object.
     */
    public static synchronized ShowResultAdHelp getInstance() {
        return new ShowResultAdHelp();
    }
    public void showResultAd(Context mContext,FeedListListener listener,int adCount){
        this.mContext=mContext;
        this.adCount=adCount;
        mlist = AdsDBHelper.getFileListByType(mContext,AD_TYPE);
        if (mlist != null && mlist.size() > 0) {
            // The list read from the database is changed here: its head entry is taken off, and
            // the rest travel as the fallback chain.
            AdItemEntity adItemEntity = mlist.get(0);
            mlist.remove(0);
            getAds(adItemEntity, mContext, listener,mlist);
        } else {
            listener.Err("广告配置为空");
        }
    }

    /**
     * This output list is reused. It is cleared and refilled on each cached delivery and passed to
     * onLoadFeed as the same object, so a listener that keeps it sees its contents replaced by the
     * next call.
     */
    private List<TTFeedAd> feedAdList = new ArrayList<>();
    private void getAds(AdItemEntity adItemEntity, Context mContext, FeedListListener homeGetAdListener, List<AdItemEntity> finalMlist) {
        this.homeGetAdListener=homeGetAdListener;
        // An expired cache is dropped before any lookup. With no stored stamp, lastTime is 0, so
        // the check is true and both caches are cleared.
        if (isResultCacheTimeOut(mContext)){
            cleanCacheAll();
        }
        if (Util.getPlatformCsj(adItemEntity.getPlatform())) {
            if (feedAdCacheList!=null&&feedAdCacheList.size()>0){
                feedAdList.clear();
                // take cached ads from the head of the cache
                if (feedAdCacheList.size()>adCount){
                    for (int i=0;i<adCount;i++){
                        TTFeedAd feedAd=feedAdCacheList.get(0);
                        feedAdCacheList.remove(0);
                        feedAdList.add(feedAd);
                    }
                    homeGetAdListener.onLoadFeed(feedAdList, adItemEntity.getId());
                }else {
                    // size is read once because each pass removes the head, so get(0) always
                    // yields the next cached ad.
                    for (int i=0, size=feedAdCacheList.size();i<size;i++){
                        TTFeedAd feedAd=feedAdCacheList.get(0);
                        feedAdCacheList.remove(0);
                        feedAdList.add(feedAd);
                    }
                    homeGetAdListener.onLoadFeed(feedAdList, adItemEntity.getId());
                }
            }else {
                // Passing isCache false makes getFeedAds forward the result to the listener
                // instead of storing it. this is also passed as the error listener, so a failed
                // entry can come back through showErrOther.
                new CSJFeedAdManager(mContext, this).loadTTFeed(adItemEntity.getId(), adCount, 640, 320, false, finalMlist, AD_TYPE, this);
            }
        } else if (Util.listNotEmpty(nativeViewCacheList)) {
            NativeExpressADView nativeExpressADView = nativeViewCacheList.get(0);
            nativeViewCacheList.remove(0);
            homeGetAdListener.onLoadNative(nativeExpressADView, adItemEntity.getId());
        } else {
            new GDTNativeExpress().showAds(mContext, adItemEntity.getId(), this, false, finalMlist, 3, AD_TYPE,this);
        }
    }
    public void getAdToCache(Context context,int adCount) {
        cleanCacheAll();
        // The stamp is written before the load starts, so the expiry window counts from the
        // request, not from the arrival of the ads.
        AdsSpUtil.getInstance(context).setLong("r_a_c_t", System.currentTimeMillis());
        AdItemEntity adItemEntity = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_CSJ, AD_TYPE);
        if (adItemEntity != null) {
            new CSJFeedAdManager(context, this).loadTTFeed(adItemEntity.getId(), adCount, 640, 320, true, null, AD_TYPE, this);
        }
    }
    public boolean isResultCacheTimeOut(Context context) {
        long lastTime = AdsSpUtil.getInstance(context).getLong("r_a_c_t", 0);
        long currentTime = System.currentTimeMillis();
        // 4 * 600000 ms is 2,400,000 ms, so cached ads expire after 40 minutes.
        if ((currentTime - lastTime) > (4 * 600000)) {
            return true;
        }
        return false;
    }
    public void cleanCacheAll(){
        feedAdCacheList.clear();
        nativeViewCacheList.clear();
    }
    @Override
    public void getFeedAds(List<TTFeedAd> feedAdList, boolean isCache, String adId) {
        // In cache mode the ads are only appended, and no listener is notified.
        if (isCache){
            for (int i=0;i<feedAdList.size();i++){
                feedAdCacheList.add(feedAdList.get(i));
            }
        }else {
            if (homeGetAdListener != null) {
                homeGetAdListener.onLoadFeed(feedAdList,adId);
            }
        }
    }

    @Override
    public void onGetFeedAdsError(String msg, int errCode) {
        if (homeGetAdListener != null) {
            homeGetAdListener.Err(msg);
        }
    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> nativeExpressADViews,boolean isCache,String adId) {
        if (isCache){
            for (int i=0;i<nativeExpressADViews.size();i++){
                nativeViewCacheList.add(nativeExpressADViews.get(i));
            }
        }else {
            // Only the first view is forwarded; any further views in the list are not delivered in
            // non-cache mode.
            if (homeGetAdListener != null) {
                homeGetAdListener.onLoadNative(nativeExpressADViews.get(0),adId);
            }
        }
    }

    @Override
    public void gdtAdsClose() {
        if (homeGetAdListener != null) {
            homeGetAdListener.gdtAdsClose();
        }
    }

    @Override
    public void showErrOther(AdItemEntity adItemEntity, List<AdItemEntity> mlist) {
        // An empty remaining list is passed on as null.
        if (Util.listNotEmpty(mlist)) {
            getAds(adItemEntity, mContext, homeGetAdListener,mlist);
        } else {
            getAds(adItemEntity, mContext, homeGetAdListener,null);
        }
    }

}
