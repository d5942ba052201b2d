/*
 * Loads one home-page native express ad for the caller, using the stored configurations for ad
 * type 2. It tries the first configuration and passes the rest to the platform loader as
 * fallbacks. The chosen entry's platform picks the path: the CSJ branch starts a
 * CSJTTNativeExpressAdManager load, and the other branch hands out a cached NativeExpressADView or
 * starts a GDTNativeExpressNew load. Both loaders report back to this object through the
 * NativeExpressListener callbacks, and through showErrOther to move on to the next configuration.
 * The context, the caller's listener and the two caches are instance state shared by the entry
 * point and these callbacks, and a stored timestamp decides when the caches are cleared.
 */
package com.jq.ads.adshelp;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.csj.CSJTTNativeExpressAdManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.entity.NativeAdsEntity;
import com.jq.ads.gdt.GDTNativeExpressNew;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.NativeExpressListener;
import com.jq.ads.listener.outlistener.NativeAdListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShowHomeAdHelp implements NativeExpressListener,LoadErrListener {
    /**
     * Also used as the type key for the AdsDBHelper lookup and passed to both loaders.
     */
    private static String AD_TYPE = "2";//匹配广告类型:首页广告
    private static String PLATFROM_CSJ = "1";//穿山甲
    private static String PLATFROM_GDT = "2";//广点通
    private static ShowHomeAdHelp mSplashHelp;
    private List<TTFeedAd> feedAdCacheList = new ArrayList<TTFeedAd>();
    /**
     * Views are handed out front first, one per request, before any GDT load is started.
     */
    private List<NativeExpressADView> nativeViewCacheList = new ArrayList<NativeExpressADView>();
    /**
     * Holds the configurations left after the first one is taken, and is passed to the loaders as
     * the fallback list.
     */
    private List<AdItemEntity> mlist = new ArrayList<AdItemEntity>();
    private Context mContext;
    /**
     * Set in getAds before any load starts, so callbacks from that load reach the listener of the
     * latest request.
     */
    private NativeAdListener homeGetAdListener;
    private int adCount;
    /**
     * Returns a new helper on each call, so each request has its own listener, caches and fallback
     * list.
     */
    public synchronized static ShowHomeAdHelp getInstance(){
        return new ShowHomeAdHelp();
    }

    /**
     * Removing the first configuration before the call leaves only the fallbacks in mlist. With a
     * null or empty result the caller gets Err at once and no load starts.
     */
    public void showHomeAd(Context context, NativeAdListener homeAdListener, int adCount){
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
    private void getAds(AdItemEntity adItemEntity,Context context, NativeAdListener homeAdListener,List<AdItemEntity> list){
        homeGetAdListener = homeAdListener;
        // Clears both caches first when the stamp under h_a_c_t is over 40 minutes old, so stale
        // views are never handed out.
        if(isHomeCacheTimeOut(context)){
            cleanCacheAll();
        }
        if(Util.getPlatformCsj(adItemEntity.getPlatform())){//用哪个平台的取哪个
            if(feedAdCacheList== null || feedAdCacheList.size()<=0){
                CSJTTNativeExpressAdManager homeCsjFeed = new CSJTTNativeExpressAdManager(context, this);
                // Asks for one ad at 640x320. This object is passed both as the result listener
                // and as the LoadErrListener; 320 and 230 are passed as they stand.
                homeCsjFeed.loadNativeAd(adItemEntity.getId(),1,640,320,false,AD_TYPE,list,320,230,this);
            }
        }else{
            if(Util.listNotEmpty(nativeViewCacheList)){
                NativeAdsEntity homeAdsEntity = new NativeAdsEntity();
                // A cached view is delivered at once without setType or setAdid, unlike views
                // forwarded by getGDTNativeAds.
                NativeExpressADView adViews = nativeViewCacheList.get(0);
                nativeViewCacheList.remove(0);
                homeAdsEntity.setNativeExpressADView(adViews);
                homeGetAdListener.onNativeAds(homeAdsEntity);
            }else{
                // Passes 3 and the remaining fallbacks as they stand, with this object as both
                // listener arguments.
                GDTNativeExpressNew.getInstance().showAds(context,adItemEntity.getId(),this,false,list,3,AD_TYPE,this);
            }
        }

    }

    //清空缓存并记录缓存时间
    public void getAdToCache(Context context, int adCount) {
            // Clears both caches before writing the stamp, so the new 40-minute window starts with
            // empty caches.
            cleanCacheAll();
            AdsSpUtil.getInstance(context).setLong("h_a_c_t",System.currentTimeMillis());
    }

    //判断缓存是否超时
    public boolean isHomeCacheTimeOut(Context context) {
        // A missing key reads as 0, so before the first stamp the difference is the whole epoch
        // time and the caches count as expired.
        long lastTime = AdsSpUtil.getInstance(context).getLong("h_a_c_t", 0);
        long currentTime = System.currentTimeMillis();
        // 40*60*1000 is 2,400,000 ms. A stamp 39 minutes old gives 2,340,000 and keeps the caches,
        // while 41 minutes gives 2,460,000 and clears them. Exactly 40 minutes still counts as
        // fresh, because the test is strictly greater.
        if (currentTime - lastTime > 40*60*1000) { //超过40分钟缓存自动过期
            // 过期
            return true;
        } else {
            // 没过期
            return false;
        }

    }

    public void cleanCacheAll() {
        feedAdCacheList.clear();
        nativeViewCacheList.clear();
    }

    @Override
    public void getNativeExpressAds(List<TTNativeExpressAd> ads, boolean isFromCache,String id) {
        // Only live results are forwarded, and only the first ad, so ads must hold at least one.
        // Results that arrive before a listener is set are dropped.
        if (isFromCache == false && homeGetAdListener != null){
            TTNativeExpressAd nativeAd = ads.get(0);
            NativeAdsEntity homeAdsEntity = new NativeAdsEntity();
            homeAdsEntity.setTtNativeExpressAd(nativeAd);
            // Type 1 goes with a TTNativeExpressAd here and type 2 with a NativeExpressADView in
            // getGDTNativeAds, so the receiver can tell which field is filled.
            homeAdsEntity.setType(1);
            homeAdsEntity.setAdid(id);
            homeGetAdListener.onNativeAds(homeAdsEntity);

        }
    }
    /**
     * Static wrapper around a caller's express listener. Every event is forwarded, render failures
     * are also reported to MobclickAgent, and each successful render logs event ad_9. The download
     * listener, whose callbacks are empty, is attached only for download-type ads.
     */
    public static final void bindAdListener(TTNativeExpressAd ad, TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                expressAdInteractionListener.onAdClicked(view,type);
            }

            @Override
            public void onAdShow(View view, int type) {
                expressAdInteractionListener.onAdShow(view,type);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // view.getContext() is read before forwarding, so this needs a non-null view.
                MobclickAgent.reportError(view.getContext(), "type " + AD_TYPE + " 首页 穿山甲 渲染错误："+msg+" code:"+code);
                expressAdInteractionListener.onRenderFail(view,msg,code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                expressAdInteractionListener.onRenderSuccess(view,width,height);
                // The event is logged after the caller's callback returns, so an exception there
                // skips it.
                UMengUitl.onClickEvent("ad_9");
            }
        });
        // Non-download ads return here with only the interaction listener set.
        if(ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }
        //下载类型的广告 可以监听下载网络变化
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {


            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {


            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> ads, boolean isFromCache,String id) {
        // Same rules as getNativeExpressAds: cache-flagged results, and results with no listener
        // set, are dropped, and ads must hold at least one view.
        if (isFromCache == false && homeGetAdListener != null) {
            NativeExpressADView adView = ads.get(0);
            NativeAdsEntity homeAdsEntity = new NativeAdsEntity();
            homeAdsEntity.setNativeExpressADView(adView);
            homeAdsEntity.setType(2);
            homeAdsEntity.setAdid(id);
            homeGetAdListener.onNativeAds(homeAdsEntity);

        }
    }

    @Override
    public void onGetNativeExpressAdsError(String msg, int code) {
        // The caller gets the message only; the code is dropped.
        if(homeGetAdListener!=null){
            homeGetAdListener.Err(msg);
        }
    }

    @Override
    public void gdtAdsClose() {
        // Close events from the GDT loader are forwarded as AdsClose when a listener is set.
        if(homeGetAdListener!=null){
            homeGetAdListener.AdsClose();
        }
    }
}
