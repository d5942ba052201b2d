/*
 * Picks and delivers a dialog ad of type "41" to a SpaceAdsListener by working down the configured
 * entries that AdsDBHelper returns for that type. getAd takes one entry and, for its platform,
 * hands over a pre-cached ad if one is held; otherwise it asks that platform's manager to load
 * one. This class is the manager's callback, so results arrive in getFullScreenAds,
 * getInterstitialAds or getTTNativeAds, and showErrOther re-enters getAd with whatever entry and
 * list it is given. getAdToCache refills three per-platform cache lists and stamps the time under
 * "s_a_c_t", and getAd empties those lists once the stamp is more than 40 minutes old.
 */
package com.jq.ads.adshelp;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.csj.FullScreenVideosAdvManager;
import com.jq.ads.csj.InteractionExpressAdManager;
import com.jq.ads.csj.NativeDialogAdvManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.entity.SpaceAdsEntity;
import com.jq.ads.gdt.GDTInterstitialAdManger;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.NativeExpressListener;
import com.jq.ads.listener.ReleaseSpaceListener;
import com.jq.ads.listener.outlistener.SpaceAdsListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹框广告帮助类
 */
public class ShowWifiDialogAdHelp implements ReleaseSpaceListener, LoadErrListener {
    /**
     * Overwritten on every showWifiDialogAd call; showErrOther reuses these because its callback
     * carries no context or activity.
     */
    private Context mContext;
    /**
     * Lazily created single instance, so caches, listener and fallback list are shared by every
     * caller.
     */
    private static ShowWifiDialogAdHelp mSplashHelp;
    private Activity mActivity;

    /**
     * Fallback entries still to try; the entry being loaded has already been removed from the
     * head.
     */
    private List<AdItemEntity> mlist = new ArrayList<>();
    private SpaceAdsListener spaceAdsListener;//释放广告容器加载信息回调
    private static String AD_TYPE = "41";//广告类型

    /**
     * Prefetched ads per platform, filled only by callbacks with isCache true and served oldest
     * first, one per request.
     */
    private List<TTFullScreenVideoAd> videoAdList = new ArrayList<>();
    private List<UnifiedInterstitialAD> gdtIntAdList = new ArrayList<>();
    private List<TTNativeAd> ttNativeAds = new ArrayList<>();


    /**
     * Codes compared against AdItemEntity.getPlatform() in getAd and used as the SpaceAdsEntity ad
     * type.
     */
    private static String PLATFROM_CSJ_VD = "1";
    private static String PLATFROM_GDT = "2";
    private static String PLATFROM_CSJ_IN = "3";

    /**
     * synchronized so two threads calling for the first time cannot create two instances.
     */
    public static synchronized ShowWifiDialogAdHelp getInstance() {
        if (mSplashHelp == null) {
            mSplashHelp = new ShowWifiDialogAdHelp();
        }
        return mSplashHelp;
    }

    /**
     * @param mContext        上下文对象
     * @param WifiDialogListener 监听
     */
    public void showWifiDialogAd(Context mContext, Activity mActivity, SpaceAdsListener WifiDialogListener) {

        // The listener is a shared field, so callbacks from loads started by an earlier call
        // report to the most recent listener.
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.spaceAdsListener = WifiDialogListener;

        mlist = AdsDBHelper.getFileListByType(mContext, AD_TYPE);

        // With entries [A, B, C], A is loaded and [B, C] travel along as fallbacks for error
        // callbacks.
        if (Util.listNotEmpty(mlist)) {
            AdItemEntity adItemEntity = mlist.get(0);
            mlist.remove(0);
            getAd(mContext, adItemEntity, mActivity, mlist);
        } else {
            spaceAdsListener.Err("广告配置为空");
        }
    }

    /*
     * 获取广告
     * */
    private void getAd(Context context, AdItemEntity adItemEntity, Activity mActivity, List<AdItemEntity> mList) {
        String platfrom = adItemEntity.getPlatform();
        // Cached ads older than the window are dropped before any branch can serve them; with no
        // stamp ever saved the stored 0 makes this true and the lists are simply cleared.
        if (cacheTimeOut(context)) {
            cleanCacheAll();
            //超过缓存时间
        }

        if (platfrom.equals(PLATFROM_CSJ_VD)) {//穿山甲视频
            // A cache hit is delivered synchronously and consumes the ad, so the next request for
            // this platform takes the following one or loads.
            if (Util.listNotEmpty(videoAdList)) {//显示缓存
                SpaceAdsEntity adsEntity = new SpaceAdsEntity();
                TTFullScreenVideoAd ad = videoAdList.get(0);
                videoAdList.remove(0);
                adsEntity.setFullVideoAd(ad);
                adsEntity.setAdType(PLATFROM_CSJ_VD);
                spaceAdsListener.releaseSpaceLoad(adsEntity);
            } else {
                // Kept in a field so setFullScreenVideoAdInteractionListener can reach the manager
                // of the latest uncached video load.
                fullScreenVideosAdvManager = FullScreenVideosAdvManager.init(adItemEntity.getId());
                // isCache false makes the result come back through getFullScreenAds as a live
                // delivery; mList lets the manager fall back to the next entry.
                fullScreenVideosAdvManager.loadAd(context, this, false, mList, this, AD_TYPE);
            }
        } else if (platfrom.equals(PLATFROM_GDT)) {//广点通
            if (Util.listNotEmpty(gdtIntAdList)) {
                SpaceAdsEntity adsEntity = new SpaceAdsEntity();
                UnifiedInterstitialAD ad = gdtIntAdList.get(0);
                gdtIntAdList.remove(0);
                adsEntity.setInterstitialAD(ad);
                adsEntity.setAdType(PLATFROM_GDT);
                spaceAdsListener.releaseSpaceLoad(adsEntity);
            } else {
                // Unlike the video branch, this loader takes the activity rather than the context.
                GDTInterstitialAdManger.getInstance().GDTInterstitialLoadAd(mActivity, adItemEntity.getId(), false, mList, this, AD_TYPE, this);
            }
        } else if (platfrom.equals(PLATFROM_CSJ_IN)) {
            // The cache holds TTNativeAd objects, but a miss loads an express ad instead, so the
            // delivered entity differs between the two paths.
            if (Util.listNotEmpty(ttNativeAds)) {
                SpaceAdsEntity adsEntity = new SpaceAdsEntity();
                TTNativeAd ad = ttNativeAds.get(0);
                ttNativeAds.remove(0);
                adsEntity.setTtNativeAd(ad);
                adsEntity.setAdType(PLATFROM_CSJ_IN);
                spaceAdsListener.releaseSpaceLoad(adsEntity);
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                Log.i("WIDTH",width + "--" + dm.heightPixels);
                // Size passed to the loader: exWidth is Util.px2dip of the screen width and the
                // height is half of it times three, so 360 gives 180 and then 540; integer
                // division makes 361 give 540 as well.
                int exWidth = Util.px2dip(context, width);
                int exHeight = exWidth / 2;
                int mExpressHeight = exHeight * 3;
                InteractionExpressAdManager mAdManager = InteractionExpressAdManager.init(context);
                mAdManager.loadExpressAd(adItemEntity.getId(), exWidth, mExpressHeight, new NativeExpressListener() {
                    @Override
                    public void getNativeExpressAds(List<TTNativeExpressAd> list, boolean isCache, String adID) {
                        SpaceAdsEntity adsEntity = new SpaceAdsEntity();
                        // Only the first ad of the returned list is delivered.
                        adsEntity.setTtNativeExpressAd(list.get(0));
                        adsEntity.setAdType(PLATFROM_CSJ_IN);
                        adsEntity.setAdId(adID);
                        spaceAdsListener.releaseSpaceLoad(adsEntity);
                    }

                    @Override
                    public void onGetNativeExpressAdsError(String msg, int code) {
                        // Same fallback rule as showWifiDialogAd: try the next entry, and only
                        // report an error once none remain.
                        if (Util.listNotEmpty(mList)) {
                            AdItemEntity adItemEntity = mList.get(0);
                            mList.remove(0);
                            getAd(context, adItemEntity, mActivity, mList);
                        } else {
                            spaceAdsListener.Err(msg + code);
                        }

                    }

                    @Override
                    public void gdtAdsClose() {

                    }

                    @Override
                    public void getGDTNativeAds(List<NativeExpressADView> list, boolean isCache, String adID) {

                    }
                }, false, mList, AD_TYPE, this);
            }
        } else {
            // An unrecognised platform code is skipped in favour of the next entry rather than
            // failing the request.
            if (Util.listNotEmpty(mList)) {
                getAd(context, mList.remove(0), mActivity, mList);
            } else {
                spaceAdsListener.Err("广告配置为空");
            }
        }
    }

    @Override
    public void showErrOther(AdItemEntity adItemEntity, List<AdItemEntity> mList) {

        if (Util.listNotEmpty(mList)) {
            getAd(mContext, adItemEntity, mActivity, mList);
        } else {
            getAd(mContext, adItemEntity, mActivity, null);
        }

    }

    /*
     * 预缓存全屏广告，插屏广告
     * */
    public void getAdToCache(Context context, Activity mActivity) {
        // Clearing before stamping makes the 40-minute window count from this prefetch, so no
        // older ads outlive it.
        cleanCacheAll();
        AdsSpUtil.getInstance(context).setLong("s_a_c_t", System.currentTimeMillis());
        AdItemEntity fsAdItemEntity = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_CSJ_VD, AD_TYPE);
        if (fsAdItemEntity != null) {
            FullScreenVideosAdvManager.init(fsAdItemEntity.getId()).loadAd(context, this, true, null, this, AD_TYPE);
        }

        AdItemEntity gdtAdItemEntity = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_GDT, AD_TYPE);
        // The GDT prefetch is skipped when no activity is supplied, since its loader needs one.
        if (gdtAdItemEntity != null && mActivity != null) {
            GDTInterstitialAdManger.getInstance().GDTInterstitialLoadAd(mActivity, gdtAdItemEntity.getId(), true, null, this, AD_TYPE, this);
        }
        AdItemEntity csjInteractionAdIdBean = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_CSJ_IN, AD_TYPE);
        if (csjInteractionAdIdBean != null) {
            // Every prefetch passes isCache true and a null fallback list, so a result goes into a
            // cache list rather than to the listener.
            NativeDialogAdvManager.init(context).loadInteractionAd(csjInteractionAdIdBean.getId(), this, true, null, this, AD_TYPE);
        }
    }

    /**
     * 清除缓存
     */
    public void cleanCacheAll() {
        videoAdList.clear();
        gdtIntAdList.clear();
        ttNativeAds.clear();
    }

    /*
     * 缓存时间是否超时
     * */
    public boolean cacheTimeOut(Context mContext) {
        //缓存时间
        long csjTI = AdsSpUtil.getInstance(mContext).getLong("s_a_c_t", 0);
        // 40 × 60 × 1000 = 2,400,000 ms.
        long csjTimeOut = 40 * 60 * 1000; //40分钟
        long currentTime = System.currentTimeMillis();
        long currentTimeOut = currentTime - csjTI;
        // Strictly greater, so an ad exactly 40 minutes old still counts as fresh.
        if (currentTimeOut > csjTimeOut) {
            return true;
        }
        return false;
    }

    @Override
    public void getFullScreenAds(TTFullScreenVideoAd ad, boolean isCache,String mADID) {
        // isCache separates prefetch results, which are stored, from live requests, which are
        // handed to the listener together with the ad id.
        if (isCache) {
            videoAdList.add(ad);
            Log.i("cache", "TTFullScreenVideoAd-----OK");
        } else {
            SpaceAdsEntity adsEntity = new SpaceAdsEntity();
            adsEntity.setFullVideoAd(ad);
            adsEntity.setAdType(PLATFROM_CSJ_VD);
            adsEntity.setAdId(mADID);
            spaceAdsListener.releaseSpaceLoad(adsEntity);
        }

    }

    @Override
    public void onFullScreenCached() {

    }

    @Override
    public void InterstitialAdsClosed() {

    }

    @Override
    public void onGetFullScreenAdsError(String msg, int code) {
        // Only the message is forwarded; no fallback entry is tried from here.
        spaceAdsListener.Err(msg);
    }

    /**
     * Null until getAd takes the uncached video branch; before that the setter below does nothing.
     */
    FullScreenVideosAdvManager fullScreenVideosAdvManager;
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener;

    public void setFullScreenVideoAdInteractionListener(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        if (fullScreenVideosAdvManager != null) {
            fullScreenVideosAdvManager.setFullScreenVideoAdInteractionListener(fullScreenVideoAdInteractionListener);
        }
    }

    /**
     * Wraps the caller's listener so each event is forwarded unchanged, with analytics added for
     * shows and render failures.
     */
    public final void bindAdListener(TTNativeExpressAd ad, TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                expressAdInteractionListener.onAdClicked(view, i);
            }

            @Override
            public void onAdShow(View view, int i) {
                expressAdInteractionListener.onAdShow(view, i);
                // The event is recorded after the caller's onAdShow has run.
                UMengUitl.onClickEvent("ad_74");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // The error report includes the ad type and the SDK message and code, using the
                // rendered view's context.
                MobclickAgent.reportError(view.getContext(), " type: " + AD_TYPE + "  穿山甲 视频列表 渲染错误：" + msg + " code:" + code);
                expressAdInteractionListener.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                expressAdInteractionListener.onRenderSuccess(view, v, v1);
            }
        });
    }

    @Override
    public void getInterstitialAds(UnifiedInterstitialAD ad, boolean isCache,String mADID) {
        if (isCache) {
            gdtIntAdList.add(ad);
            Log.i("cache", "UnifiedInterstitialAD-----OK");
        } else {
            SpaceAdsEntity adsEntity = new SpaceAdsEntity();
            adsEntity.setInterstitialAD(ad);
            adsEntity.setAdType(PLATFROM_GDT);
            adsEntity.setAdId(mADID);
            spaceAdsListener.releaseSpaceLoad(adsEntity);
        }

    }

    @Override
    public void onGDTFullScreenCached() {

    }

    @Override
    public void getTTNativeAds(List<TTNativeAd> list, boolean isCache,String mADID) {
        if (isCache) {
            // A prefetch can return several ads and all of them are cached, whereas a live result
            // delivers only the first.
            for (int i = 0; i < list.size(); i++) {

                Log.i("Msg", list.get(i).getDescription());
                ttNativeAds.add(list.get(i));
            }
        } else {
            SpaceAdsEntity adsEntity = new SpaceAdsEntity();
            adsEntity.setTtNativeAd(list.get(0));
            adsEntity.setAdType(PLATFROM_CSJ_IN);
            adsEntity.setAdId(mADID);
            spaceAdsListener.releaseSpaceLoad(adsEntity);
        }

    }

}
