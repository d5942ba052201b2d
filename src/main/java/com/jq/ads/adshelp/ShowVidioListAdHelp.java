/*
 * Serves ads for the ad slot of type "30" by trying a configured list of ad items in order,
 * handing each success to a SpaceAdsListener as a SpaceAdsEntity. showVidioListAd reads the item
 * list from AdsDBHelper and starts with its first item; getAd either hands out an ad already held
 * in one of three per-platform pools or asks the matching manager to load one, passing on the
 * remaining items for fallback. getAdToCache clears the pools, records the time and preloads one
 * ad per platform, and results flagged isCache land in the pools through the get*Ads callbacks.
 * All state lives in one shared instance, so the context, activity and listener from the latest
 * showVidioListAd call are the ones every later callback uses.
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
 * The ad managers are given this object as both load listener and error listener, so fresh ads,
 * pooled ads and fallback requests all come back through the overridden callbacks below.
 */
public class ShowVidioListAdHelp implements ReleaseSpaceListener, LoadErrListener {
    private static ShowVidioListAdHelp mSplashHelp;
    /**
     * Platform codes compared against AdItemEntity.getPlatform() in getAd; each one picks a pool
     * and a loading manager, and the same code is written into SpaceAdsEntity.setAdType.
     */
    private static String PLATFROM_CSJ_VD = "1";
    private static String PLATFROM_GDT = "2";
    private static String PLATFROM_CSJ_IN = "3";
    /**
     * Slot type key, used both to query AdsDBHelper and to tag every manager request and error
     * report.
     */
    private static String AD_TYPE = "30";
    private Context mContext;
    private Activity mActivity;
    /**
     * Replaced on each showVidioListAd call by the database result; the chosen first entry is
     * removed, and this same list object is handed down so fallbacks keep consuming it.
     */
    private List<AdItemEntity> mlist = new ArrayList<>();
    private SpaceAdsListener spaceAdsListener;
    /**
     * 存头条全屏视频广告缓存池
     */
    private List<TTFullScreenVideoAd> videoAdList = new ArrayList<>();
    /**
     * 存广点通插屏广告缓存池
     */
    private List<UnifiedInterstitialAD> gdtIntAdList = new ArrayList<>();
    /**
     * 存头条信息流广告缓存池
     */
    private List<TTNativeAd> ttNativeAds = new ArrayList<>();

    /**
     * Lazily creates the single instance under the class lock; the other methods take no lock.
     */
    public static synchronized ShowVidioListAdHelp getInstance() {
        if (mSplashHelp == null) {
            mSplashHelp = new ShowVidioListAdHelp();
        }
        return mSplashHelp;
    }

    /**
     * Each call overwrites the stored context, activity and listener, so a load still pending from
     * an earlier call reports to the newest listener.
     */
    public void showVidioListAd(Context mContext, Activity mActivity,
                            SpaceAdsListener spaceAdsListener) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.spaceAdsListener = spaceAdsListener;
        mlist = AdsDBHelper.getFileListByType(mContext, AD_TYPE);
        // The branch reads element 0, so it relies on listNotEmpty returning true when the list has
        // entries. The other checks in this class are used the same way.
        if (Util.listNotEmpty(mlist)) {
            // Removing the first item leaves only fallbacks: for database items [A, B, C], A is
            // tried and [B, C] travels with it.
            AdItemEntity adItemEntity = mlist.get(0);
            mlist.remove(0);
            getAd(mContext, adItemEntity, mActivity, mlist);
        } else {
            spaceAdsListener.Err("广告配置为空");
        }
    }

    /**
     * 调用广告
     */
    private void getAd(Context context, AdItemEntity adItem, Activity mActivity,
                       List<AdItemEntity> list) {
        String platForm = adItem.getPlatform();
        // The pools are dropped once the last getAdToCache stamp is over 40 minutes old; if no
        // stamp exists it reads 0, so this is true and the pools are cleared.
        if (cacheTimeOut(context)) {
            cleanCacheAll();
        }
        if (platForm.equals(PLATFROM_CSJ_VD)) {
            if (Util.listNotEmpty(videoAdList)) {
                SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
                // Pooled ads are served oldest first and removed, so each pooled ad is handed out
                // once; unlike fresh loads, no adId is set on these entities.
                TTFullScreenVideoAd ttFullScreenVideoAd = videoAdList.get(0);
                videoAdList.remove(0);
                spaceAdsEntity.setFullVideoAd(ttFullScreenVideoAd);
                spaceAdsEntity.setAdType(PLATFROM_CSJ_VD);
                spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
            } else {
                // Kept in a field so setFullScreenVideoAdInteractionListener can reach the
                // manager; only this path assigns it.
                fullScreenVideosAdvManager = FullScreenVideosAdvManager.init(adItem.getId());
                // With isCache false the loaded ad comes back through getFullScreenAds and goes
                // straight to the listener; the remaining items are passed along with this as the
                // error listener.
                fullScreenVideosAdvManager.loadAd(context, this, false, list, this, AD_TYPE);
            }
        } else if (platForm.equals(PLATFROM_GDT)) {
            if (Util.listNotEmpty(gdtIntAdList)) {
                SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
                UnifiedInterstitialAD unifiedInterstitialAD = gdtIntAdList.get(0);
                gdtIntAdList.remove(0);
                spaceAdsEntity.setInterstitialAD(unifiedInterstitialAD);
                spaceAdsEntity.setAdType(PLATFROM_GDT);
                spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
            } else {
                GDTInterstitialAdManger.getInstance().GDTInterstitialLoadAd(mActivity, adItem.getId(), false, list, this,AD_TYPE,this);
            }
        } else if (platForm.equals(PLATFROM_CSJ_IN)) {
            if (Util.listNotEmpty(ttNativeAds)) {
                SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
                TTNativeAd ttNativeAd = ttNativeAds.get(0);
                ttNativeAds.remove(0);
                spaceAdsEntity.setTtNativeAd(ttNativeAd);
                spaceAdsEntity.setAdType(PLATFROM_CSJ_IN);
                spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
            } else {
                // Builds the request size from the real screen width: the pixel width is converted
                // with Util.px2dip, then height is width / 2 * 3 in integer math, so a width of
                // 361 gives 180 * 3 = 540, not 541.
                DisplayMetrics dm = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                Log.i("WIDTH",width + "--"+ height);
                width = Util.px2dip(context, width);
                height = width / 2 * 3;
                // A fresh load here yields a TTNativeExpressAd set through setTtNativeExpressAd,
                // while the pooled path sets a TTNativeAd, so receivers of this platform code get
                // one field or the other.
                InteractionExpressAdManager.init(context).loadExpressAd(adItem.getId(),width,
                        height, new NativeExpressListener() {
                            @Override
                            public void gdtAdsClose() {

                            }

                            @Override
                            public void onGetNativeExpressAdsError(String message, int code) {
                                // On failure the next remaining item is tried by recursing into
                                // getAd; once the list is empty the error message and code are
                                // joined and reported.
                                if (Util.listNotEmpty(list)){
                                    AdItemEntity adItemEntity = list.get(0);
                                    list.remove(0);
                                    getAd(context, adItemEntity, mActivity, list);
                                }else {
                                    spaceAdsListener.Err(message+code+"");
                                }
                            }

                            @Override
                            public void getNativeExpressAds(List<TTNativeExpressAd> ads, boolean isCache, String adId) {
                                SpaceAdsEntity spaceAdsEntity=new SpaceAdsEntity();
                                // Only the first ad of the returned batch is delivered.
                                spaceAdsEntity.setTtNativeExpressAd(ads.get(0));
                                spaceAdsEntity.setAdType(PLATFROM_CSJ_IN);
                                spaceAdsEntity.setAdId(adId);
                                spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
                            }

                            @Override
                            public void getGDTNativeAds(List<NativeExpressADView> ads, boolean isCache, String adId) {

                            }

                        },false,list,AD_TYPE,this);
            }
        } else {
            // An unrecognised platform code is skipped and the next item tried; with no items left
            // the configuration error is reported.
            if (Util.listNotEmpty(list)) {
                AdItemEntity adItemEntity = list.remove(0);
                getAd(context, adItemEntity, mActivity, list);
            } else {
                spaceAdsListener.Err("广告配置为空");
            }
        }
    }

    @Override
    public void InterstitialAdsClosed() {

    }

    /**
     * Retries with the item the manager supplies; when the remaining list is empty, null is passed
     * down instead of the empty list.
     */
    @Override
    public void showErrOther(AdItemEntity adItemEntityPro, List<AdItemEntity> newList) {
        if (Util.listNotEmpty(newList)) {
            getAd(mContext, adItemEntityPro, mActivity, newList);
        } else {
            getAd(mContext, adItemEntityPro, mActivity, null);
        }
    }

    /**
     * 缓存Ad
     */
    public void getAdToCache(Context context, Activity activity) {
        // Clears the pools before refilling them and then writes the "s_a_c_t" stamp that
        // cacheTimeOut measures against.
        cleanCacheAll();
        AdsSpUtil.getInstance(context).setLong("s_a_c_t", System.currentTimeMillis());
        AdItemEntity adItemByPlatform = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_CSJ_VD, AD_TYPE);
        if (adItemByPlatform != null) {
            // isCache true with a null list: the result is routed into a pool and there are no
            // fallback items.
            FullScreenVideosAdvManager.init(adItemByPlatform.getId()).loadAd(context, this, true, null, this,AD_TYPE);
        }
        AdItemEntity adItemByPlatformGD = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_GDT, AD_TYPE);
        // This preload is skipped when no activity is given, because the interstitial manager is
        // called with an activity.
        if (adItemByPlatformGD != null && activity!=null) {
            GDTInterstitialAdManger.getInstance().GDTInterstitialLoadAd(activity, adItemByPlatformGD.getId(), true, null, this,AD_TYPE,this);
        }
        AdItemEntity adItemByPlatformIC = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_CSJ_IN, AD_TYPE);
        if (adItemByPlatformIC != null ) {
            // Preloaded through NativeDialogAdvManager with this as listener and the cache flag
            // set; which callback receives the ads is decided by that manager.
            NativeDialogAdvManager.init(context).loadInteractionAd(adItemByPlatformIC.getId(),this,true,null, this,AD_TYPE);
        }
    }

    @Override
    public void onGetFullScreenAdsError(String message, int code) {
        // Reports only the message, without the code, and starts no fallback here.
        spaceAdsListener.Err(message);
    }

    @Override
    public void onFullScreenCached() {

    }

    @Override
    public void onGDTFullScreenCached() {

    }

    /**
     * 清理已缓存的广告
     */
    public void cleanCacheAll() {
        videoAdList.clear();
        gdtIntAdList.clear();
        ttNativeAds.clear();
    }

    /**
     * 判断缓存是否超时
     */
    public boolean cacheTimeOut(Context context) {
        long longTime_cd = AdsSpUtil.getInstance(context).getLong("s_a_c_t", 0L);
        long curTime_cd = System.currentTimeMillis();
        long time_cd = curTime_cd - longTime_cd;
        // 40 * 60 * 1000 = 2,400,000 ms; the comparison is strict, so exactly 40 minutes still
        // counts as fresh.
        if (time_cd > 40 * 60 * 1000L) {
            return true;
        }
        return false;
    }

    @Override
    public void getFullScreenAds(TTFullScreenVideoAd videoAds, boolean isCache, String adId) {
        // The isCache flag picks between adding to the pool and delivering at once with the adId
        // attached.
        if (isCache) {
            videoAdList.add(videoAds);
            Log.i("cache", "TTFullScreenVideoAd-----OK");
        } else {
            SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
            spaceAdsEntity.setFullVideoAd(videoAds);
            spaceAdsEntity.setAdType(PLATFROM_CSJ_VD);
            spaceAdsEntity.setAdId(adId);
            spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
        }
    }

    @Override
    public void getInterstitialAds(UnifiedInterstitialAD ad, boolean isCache, String adId) {
        if (isCache) {
            gdtIntAdList.add(ad);
            Log.i("cache", "UnifiedInterstitialAD-----OK");
        } else {
            SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
            spaceAdsEntity.setInterstitialAD(ad);
            spaceAdsEntity.setAdType(PLATFROM_GDT);
            spaceAdsEntity.setAdId(adId);
            spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);

        }
    }

    @Override
    public void getTTNativeAds(List<TTNativeAd> ads, boolean isCache, String adId) {
        if (isCache) {
            // Every ad of a cached batch goes into the pool, so a single preload can fill it with
            // several entries.
            for (int i = 0; i < ads.size(); i++) {
                Log.i("Msg",ads.get(i).getDescription());
                ttNativeAds.add(ads.get(i));
            }
        } else {
            SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
            // Only the first ad of an uncached batch is delivered; the rest are not kept.
            spaceAdsEntity.setTtNativeAd(ads.get(0));
            spaceAdsEntity.setAdType(PLATFROM_CSJ_IN);
            spaceAdsEntity.setAdId(adId);
            spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
        }
    }


    /**
     * 有监听 配合使用
     */
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener;
    /**
     * Holds the manager from the most recent uncached full-screen load in getAd.
     */
    FullScreenVideosAdvManager fullScreenVideosAdvManager;

    public void setFullScreenVideoAdInteractionListener(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        // Until such a load has happened the field is null and the listener is not attached
        // anywhere.
        if (fullScreenVideosAdvManager != null)
            fullScreenVideosAdvManager.setFullScreenVideoAdInteractionListener(fullScreenVideoAdInteractionListener);
    }

    /**
     * Wraps the caller's listener so each event is forwarded unchanged, while shows are also
     * counted under "ad_74" and render failures are reported with the slot type, message and code.
     */
    public final void bindAdListener(TTNativeExpressAd ad, final TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                expressAdInteractionListener.onAdClicked(view, type);
            }

            @Override
            public void onAdShow(View view, int type) {
                expressAdInteractionListener.onAdShow(view, type);
                UMengUitl.onClickEvent("ad_74");
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                MobclickAgent.reportError(view.getContext(), " type: " + AD_TYPE + "  穿山甲 视频列表 渲染错误：" + message + " code:" + code);
                expressAdInteractionListener.onRenderFail(view, message, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                expressAdInteractionListener.onRenderSuccess(view, width, height);
            }
        });
    }
}
