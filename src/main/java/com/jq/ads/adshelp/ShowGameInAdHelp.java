/*
 * Loads one in-game interstitial ad for ad type "33" and reports it to a
 * FeedOrInterstitialAdListener as a QuitAdEntity. showGameInAd takes the first configured entry
 * and passes the rest to getAds as fallbacks. showErrOther retries with the next entry, using the
 * context, listener and activity kept in fields. Platform "1" requests a CSJ express interaction
 * ad sized from the screen width, and its result arrives in getNativeExpressAds. Any other
 * platform requests a GDT interstitial whose results an anonymous listener forwards. Because there
 * is a single shared instance, each call replaces the listener that every pending callback reports
 * to.
 */
package com.jq.ads.adshelp;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.csj.InteractionExpressAdManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.entity.QuitAdEntity;
import com.jq.ads.gdt.GDTInterstitialAdManger;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.NativeExpressListener;
import com.jq.ads.listener.ReleaseSpaceListener;
import com.jq.ads.listener.outlistener.FeedOrInterstitialAdListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.Util;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示游戏内插屏广告的帮助类
 */
public class ShowGameInAdHelp implements NativeExpressListener, LoadErrListener {

    private static ShowGameInAdHelp mSplashHelp;
    private Context mContext;

    /**
     * Checked before a platform "1" load and emptied by cleanCacheAll.
     */
    private List<TTFeedAd> quitFeedAdCacheList = new ArrayList<>();//穿山甲模板广告的缓存
    private List<NativeExpressADView> nativeViewCacheList = new ArrayList<>();//广点通模板广告的缓存
    private List<AdItemEntity> mlist = new ArrayList<>();
    /**
     * Ad type key for the database lookup and for both loaders.
     */
    private static String AD_TYPE = "33";
    private FeedOrInterstitialAdListener adListener;
    private static String PLATFROM_CSJ = "1";
    private static String PLATFROM_UN = "2";
    private int adCount;
    private Activity activity;


    /**
     * Creates the instance once; synchronized so concurrent first calls get the same object.
     */
    public static synchronized ShowGameInAdHelp getInstance() {
        if (mSplashHelp == null) {
            mSplashHelp = new ShowGameInAdHelp();
        }
        return mSplashHelp;
    }



    public void showGameInAd(Context context, FeedOrInterstitialAdListener adListener, int adCount, Activity activity) {
        mContext = context;
        this.adCount=adCount;
        this.activity=activity;
        mlist = AdsDBHelper.getFileListByType(context, AD_TYPE);
        // Both a null and an empty list from the lookup lead to adErr.
        if (mlist!=null&&mlist.size()>0) {
            AdItemEntity adItemEntity = mlist.get(0);
            mlist.remove(0);
            getAds(adItemEntity, context, adListener, mlist,activity);
        }else{
            adListener.adErr("广告配置为空");
        }
    }

    @Override
    public void showErrOther(AdItemEntity adItemEntity, List<AdItemEntity> list) {
        // The remaining list is passed on only when Util.listNotEmpty(list) returns true; otherwise
        // the retry gets null. adListener is the field last set by getAds.
        if (Util.listNotEmpty(list))
            getAds(adItemEntity, mContext, adListener, list,activity);
        else
            getAds(adItemEntity, mContext, adListener, null,activity);
    }

    private void getAds(AdItemEntity adItemEntity, Context context, FeedOrInterstitialAdListener adListener, List<AdItemEntity> list, Activity activity) {
        // Stored on every attempt so both the express callbacks and the anonymous GDT listener
        // report to the latest caller.
        this.adListener = adListener;
        // Uses the "f_a_c_t" stamp. With no stamp, the default 0 makes it time out.
        if (isFullCacheTimeOut(context)) {
            cleanCacheAll();
        }

        if (adItemEntity.getPlatform().equals(PLATFROM_CSJ)) {
            //穿山甲feed广告
            if (!Util.listNotEmpty(quitFeedAdCacheList)) {//广告缓存没有
                //穿山甲模板广告
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;//宽
                int height = dm.heightPixels;//高
                Log.i("WIDTH", width+"--"+height);
                // Width is converted from pixels to dp and the height is derived from it. For
                // example, a width converting to 360 dp gives 360/2*3 = 540, and 361 also gives
                // 540 because integer division truncates first.
                width = Util.px2dip(context, width);
                height = width/2*3;
                InteractionExpressAdManager.init(context).loadExpressAd(adItemEntity.getId(), width, height, this, false, list, AD_TYPE, this);
            }
        } else {
            // Every platform other than "1" is sent to the GDT interstitial loader with the flag
            // true, the fallback list and this object as LoadErrListener.
            GDTInterstitialAdManger.getInstance().GDTInterstitialLoadAd(activity, adItemEntity.getId(), true, list, new ReleaseSpaceListener() {
                @Override
                public void getFullScreenAds(TTFullScreenVideoAd fullScreenAds, boolean isCache, String adid) {

                }

                @Override
                public void getInterstitialAds(UnifiedInterstitialAD interstitialAD, boolean isCache, String adid) {
                    // Wraps the interstitial and its ad id in a QuitAdEntity for onAdLoaded.
                    QuitAdEntity quitAdEntity = new QuitAdEntity();
                    quitAdEntity.setUnifiedInterstitialAD(interstitialAD);
                    quitAdEntity.setAdId(adid);
                    ShowGameInAdHelp.this.adListener.onAdLoaded(quitAdEntity);
                }

                @Override
                public void getTTNativeAds(List<TTNativeAd> ttNativeAds, boolean isCache, String adid) {

                }

                @Override
                public void onGDTFullScreenCached() {

                }

                @Override
                public void InterstitialAdsClosed() {
                    // Close and error are the only other events passed on; the CSJ and cache
                    // callbacks of this listener do nothing.
                    ShowGameInAdHelp.this.adListener.InterstitialAdsClosed();
                }

                @Override
                public void onFullScreenCached() {

                }

                @Override
                public void onGetFullScreenAdsError(String messege, int i) {
                    // Only the message is forwarded; the code i is dropped.
                    ShowGameInAdHelp.this.adListener.adErr(messege);
                }
            }, AD_TYPE, this);
        }
    }


    /**
     * 获取广告到缓存
     *
     * @param context
     */
    public void getAdToCache(Context context, int adCount) {
        // Resets the CSJ cache and records the time isFullCacheTimeOut measures from.
        cleanCacheAll();
        AdsSpUtil.getInstance(context).setLong("f_a_c_t", System.currentTimeMillis());
        AdsDBHelper.getAdItemByPlatform(context, PLATFROM_CSJ, AD_TYPE);
    }

    /**
     * 广告缓存已经超出40分钟自动清除
     *
     * @param context
     * @return
     */
    public boolean isFullCacheTimeOut(Context context) {
        long lastCacheTime = AdsSpUtil.getInstance(context).getLong("f_a_c_t", 0);
        long currentTime = System.currentTimeMillis();
        long timeStop = currentTime - lastCacheTime;
        // The limit is 2,400,000 ms (40 minutes). Elapsed time must exceed it, so exactly 40
        // minutes is not a timeout.
        if (timeStop > 40 * 1000 * 60) {
            return true;
        } else {
            return false;
        }
    }

    public void cleanCacheAll() {
        // Only the CSJ list is cleared; nativeViewCacheList is left as is.
        quitFeedAdCacheList.clear();
    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> nativeADDataRef, boolean isCache, String adid) {
    }

    @Override
    public void getNativeExpressAds(List<TTNativeExpressAd> data, boolean isCache, String adid) {
        QuitAdEntity quitAdEntity = new QuitAdEntity();
        // Only the first express ad is delivered, and only when Util.listNotEmpty(data) returns
        // true; otherwise no callback is made.
        if (Util.listNotEmpty(data)) {
            quitAdEntity.setTtFeedAd(data.get(0));
            quitAdEntity.setAdId(adid);
            adListener.onAdLoaded(quitAdEntity);
        }
    }

    @Override
    public void onGetNativeExpressAdsError(String message, int i) {
        // Message and code are joined without a separator, so "err" with code 5 becomes "err5".
        adListener.adErr(message+i);
    }

    @Override
    public void gdtAdsClose() {
    }
}
