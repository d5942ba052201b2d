/*
 * Loads one full-screen or interstitial ad and picks the SDK path from the entry's platform code:
 * CSJ full-screen video, GDT interstitial, CSJ express interstitial, or GDT full-screen (loaded
 * through the interstitial API). showFullScreenAd picks the ad type, takes the first database
 * entry and passes the rest to the loader, which calls showErrOther to try the next one. Each
 * loaded ad is wrapped in a QuitAdEntity tagged with its platform code and delivered to the
 * FeedOrInterstitialAdListener stored in getAds. Errors and close events go to that same listener.
 */
package com.jq.ads.adshelp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.csj.FullScreenVideosAdvManager;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏视频与插屏广告帮助类
 *
 */

public class ShowFullScreenAdHelp implements ReleaseSpaceListener, LoadErrListener, NativeExpressListener {

    private List<TTFeedAd> killFeedAdCacheList = new ArrayList<>();
    private List<TTFeedAd> runFeedAdCacheList = new ArrayList<>();
    private List<TTFeedAd> cleanFeedAdCacheList = new ArrayList<>();
    private List<NativeExpressADView> nativeViewCacheList = new ArrayList<>();
    private Context mContext;
    private int adCount;
    private FeedOrInterstitialAdListener adListener;
    private List<AdItemEntity> mlist = new ArrayList<>();
    /**
     * Matched against entity.getPlatform() and written into QuitAdEntity.setType, so the caller
     * can tell which ad field of the entity is filled.
     */
    private static String PLATFROM_CSJ_VD = "2";
    private static String PLATFROM_GDT_IN = "1";
    private static String PLATFROM_CSJ_IN = "3";
    private static String PLATFROM_GDT_VD = "4";
    /**
     * Default type, replaced on each showFullScreenAd call when getAdType returns a non-empty
     * value.
     */
    private String AD_TYPE = "9";


    /**
     * Kept for the GDT branches, which load with an Activity rather than a Context.
     */
    private Activity activity;




    /**
     * Each call returns a new object, so no state is shared between callers.
     */
    public synchronized static ShowFullScreenAdHelp getInstance() {
        return new ShowFullScreenAdHelp();
    }

    public void showFullScreenAd(Context con, FeedOrInterstitialAdListener adListener, int adCount, String Describe, Activity activity) {
        mContext = con;
        this.adCount = adCount;
        this.activity = activity;

        // The base getAdType returns null, so "9" stays; a subclass such as the "29" variant
        // replaces it.
        if (!TextUtils.isEmpty(getAdType())) {
            AD_TYPE = getAdType();
        }
        System.out.println("ShowFull :" + AD_TYPE + ":" + getAdType());

        mlist = AdsDBHelper.getFileListByType(con, AD_TYPE);
        if (mlist != null && mlist.size() > 0) {
            // For entries [A, B], A is loaded now and [B] is handed to the loader as the fallback
            // list.
            AdItemEntity entity = mlist.get(0);
            mlist.remove(0);
            //获取广告
            getAds(entity, con, adListener, mlist, activity);
        } else {
            // Reported directly to the argument because this.adListener is not yet set on this
            // path.
            adListener.adErr("广告配置为空");

        }
    }

    @Override
    public void showErrOther(AdItemEntity entity, List<AdItemEntity> mlist) {
        // Reuses the activity and listener stored by the failed attempt; an empty fallback list is
        // passed as null.
        if (Util.listNotEmpty(mlist)) {
            getAds(entity, mContext, adListener, mlist, activity);
        } else {
            getAds(entity, mContext, adListener, null, activity);
        }
    }
    private FullScreenVideosAdvManager fullScreenVideosAdvManager;
    private void getAds(AdItemEntity entity, Context con, FeedOrInterstitialAdListener mAdListener, List<AdItemEntity> mlist, Activity activity) {
        // Set before branching because every callback, including the anonymous GDT full-screen
        // listener, reads this field rather than mAdListener.
        this.adListener = mAdListener;
        Log.i("GDT",entity.getId()+"_"+entity.getType()+"_"+entity.getPlatform());
        // An entity whose platform matches none of the four codes is skipped for the next entry,
        // and ends in adErr when none is left.
        if(entity.getPlatform().equals(PLATFROM_CSJ_VD)){
            // The manager is kept in a field, so a later call replaces the reference to the
            // previous one.
            fullScreenVideosAdvManager=FullScreenVideosAdvManager.init(entity.getId());
            fullScreenVideosAdvManager.loadAd(con,this,false,mlist,this,AD_TYPE);
        }else if(entity.getPlatform().equals(PLATFROM_GDT_IN)){
            // The GDT interstitial API needs an Activity, which is why `activity` is passed here
            // rather than con.
            GDTInterstitialAdManger.getInstance().GDTInterstitialLoadAd(activity, entity.getId(), false,mlist,this,"99",this);
        }else if(entity.getPlatform().equals(PLATFROM_CSJ_IN)){
            // The width is converted to dp and the height is width / 2 * 3 in integer math: 360 dp
            // gives 180 * 3 = 540, and 361 dp also gives 540.
            int w=con.getResources().getDisplayMetrics().widthPixels;
            InteractionExpressAdManager interactionExpressAdManager=InteractionExpressAdManager.init(con);
            interactionExpressAdManager.loadExpressAd(entity.getId(), Util.px2dip(con,w), Util.px2dip(con,w)/2*3, this, false, mlist,AD_TYPE,this);
        }else if(entity.getPlatform().equals(PLATFROM_GDT_VD)){
            //广点通全屏广告也通过插屏接口加载
            GDTInterstitialAdManger.getInstance().GDTInterstitialLoadAd(activity, entity.getId(), false,mlist,new ReleaseSpaceListener() {
                @Override
                public void getInterstitialAds(UnifiedInterstitialAD unifiedInterstitialAD, boolean isCache, String adId) {
                    QuitAdEntity adEntity = new QuitAdEntity();
                    adEntity.setType(PLATFROM_GDT_VD);
                    adEntity.setUnifiedInterstitialAD(unifiedInterstitialAD);
                    adEntity.setAdId(adId);
                    adListener.onAdLoaded(adEntity);
                }

                @Override
                public void getFullScreenAds(TTFullScreenVideoAd ttFullScreenVideoAd, boolean isCache, String adId) {

                }

                @Override
                public void getTTNativeAds(List<TTNativeAd> ttFeedAd, boolean isCache, String adId) {

                }

                @Override
                public void onFullScreenCached() {

                }

                @Override
                public void onGDTFullScreenCached() {

                }

                @Override
                public void onGetFullScreenAdsError(String message, int errCode) {
                    adListener.adErr(message);
                }

                @Override
                public void InterstitialAdsClosed() {
                    adListener.InterstitialAdsClosed();
                }
            },"9",this);
        } else if (Util.listNotEmpty(mlist)) {
            getAds(mlist.remove(0), con, mAdListener, mlist, activity);
        } else {
            mAdListener.adErr("广告配置为空");
        }
    }


    /**
     * 清空缓存
     */
    public void getAdToCache(Context con, int adCount) {
        // Only clears the three TTFeedAd lists through cleanCacheAll; it starts no load, and
        // nativeViewCacheList is not touched.
        cleanCacheAll();
    }

    /**
     * return -->true 过期 false 未过期
     */
    public boolean isFullCacheTimeOut(Context con) {
        // A missing "f_a_c_t" stamp reads as 0 and counts as expired; the limit is 40 minutes, or
        // 2,400,000 ms.
        long time = AdsSpUtil.getInstance(con).getLong("f_a_c_t", 0);
        long differ = System.currentTimeMillis() - time;

        if (differ > (40 * 60 * 1000L)) {
            return true;
        }
        return false;
    }

    /**
     * 清空缓存
     */
    public void cleanCacheAll() {
        killFeedAdCacheList.clear();
        runFeedAdCacheList.clear();
        cleanFeedAdCacheList.clear();
    }

    /*********************************************************************广告逻辑部分***************************************************************/


    @Override
    public void getInterstitialAds(UnifiedInterstitialAD unifiedInterstitialAD, boolean isCache, String adId) {
        // A GDT interstitial loaded through the GDT_IN branch is tagged "1"; the GDT_VD branch
        // uses its own listener instead of this one.
        QuitAdEntity entity = new QuitAdEntity();
        entity.setType(PLATFROM_GDT_IN);
        entity.setUnifiedInterstitialAD(unifiedInterstitialAD);
        entity.setAdId(adId);
        adListener.onAdLoaded(entity);
    }

    @Override
    public void getFullScreenAds(TTFullScreenVideoAd ttFullScreenVideoAd, boolean isCache, String adId) {
        // A CSJ full-screen video is tagged "2".
        QuitAdEntity entity = new QuitAdEntity();
        entity.setType(PLATFROM_CSJ_VD);
        entity.setTtFullScreenVideoAd(ttFullScreenVideoAd);
        entity.setAdId(adId);
        adListener.onAdLoaded(entity);
    }

    @Override
    public void onFullScreenCached() {

    }


    @Override
    public void InterstitialAdsClosed() {
        // Reached from the GDT_IN branch, because only that branch registers this object as its
        // listener.
        adListener.InterstitialAdsClosed();
    }

    @Override
    public void onGetFullScreenAdsError(String message, int errorCode) {
        // Reports the message only; moving on to the next entry goes through showErrOther instead.
        adListener.adErr(message);
    }

    @Override
    public void getNativeExpressAds(List<TTNativeExpressAd> ttNativeExpressAd, boolean isCache, String adId) {
        // Only the first express ad is delivered, tagged "3", even if the list holds more.
        QuitAdEntity entity = new QuitAdEntity();
        entity.setTtFeedAd(ttNativeExpressAd.get(0));
        entity.setType(PLATFROM_CSJ_IN);
        entity.setAdId(adId);
        adListener.onAdLoaded(entity);
    }

    /**
     * Callers must call this themselves on a loaded express ad. It wraps their listener and
     * forwards every event; render failures are also reported to MobclickAgent with the message
     * and code before being forwarded.
     */
    public final void bindAdListener(TTNativeExpressAd ad, final TTNativeExpressAd.AdInteractionListener expressAdInteractionListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                expressAdInteractionListener.onAdDismiss();
            }

            @Override
            public void onAdClicked(View view, int type) {
                expressAdInteractionListener.onAdClicked(view, type);
            }

            @Override
            public void onAdShow(View view, int type) {
                expressAdInteractionListener.onAdShow(view, type);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                MobclickAgent.reportError(view.getContext(), "离开应用 穿山甲 渲染错误：" + msg + " code:" + code);
                expressAdInteractionListener.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                expressAdInteractionListener.onRenderSuccess(view, width, height);
            }
        });
        //4 为下载类广告
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Non-download ads return here with no download listener; download-type ads get one
            // whose handlers do nothing.
            return;
        }else {
            //设置下载监听
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long l, long l1, String s, String s1) {
                }

                @Override
                public void onDownloadPaused(long l, long l1, String s, String s1) {
                }

                @Override
                public void onDownloadFailed(long l, long l1, String s, String s1) {
                }

                @Override
                public void onDownloadFinished(long l, String s, String s1) {
                }

                @Override
                public void onInstalled(String s, String s1) {
                }
            });
        }
    }

    @Override
    public void onGetNativeExpressAdsError(String message, int errorCode) {
        // Express interstitial load failures reach the caller as adErr with the message; the error
        // code is dropped.
        adListener.adErr(message);
    }




    @Override
    public void getTTNativeAds(List<TTNativeAd> ttFeedAd, boolean isCache, String adId) {
        //这里不做处理
    }

    @Override
    public void onGDTFullScreenCached() {

    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> nativeExpressADViews, boolean isCache, String adId) {

    }

    @Override
    public void gdtAdsClose() {
    }

    /**
     * Hook for subclasses: null or empty keeps the default "9", and any other value becomes
     * AD_TYPE on the next showFullScreenAd call.
     */
    public String getAdType() {
        return null;
    }
}
