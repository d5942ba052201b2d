/*
 * Serves full-screen dialog ads for one slot type from three platform codes: a full-screen video,
 * an interstitial, and a native or express ad. showAppDialogAd reads the slot's ordered config
 * entries from the database and tries the first one. It keeps the rest as a fallback chain, which
 * getAd walks when a load fails, either directly or through showErrOther. getAdToCache preloads
 * one ad per platform into three queues; getAd drains these before loading live, and empties them
 * once the stored preload time is more than 40 minutes old. Load results and errors go to the
 * SpaceAdsListener set by the latest showAppDialogAd call.
 */
package com.jq.ads.adshelp;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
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

public class ShowAppDialogAdHelp implements ReleaseSpaceListener, LoadErrListener {
    private static ShowAppDialogAdHelp mSplashHelp;
    /**
     * Config entries still untried for the current show request; entries are removed from the
     * front as each one is tried.
     */
    private List<AdItemEntity> mlist = new ArrayList<>();
    /**
     * These three queues hold preloaded ads per platform, oldest first; only the callbacks below
     * add to them, when isCache is true, and cleanCacheAll empties them.
     */
    private List<TTFullScreenVideoAd> videoAdList = new ArrayList<>();
    private List<UnifiedInterstitialAD> gdtIntAdList = new ArrayList<>();
    private List<TTNativeAd> ttNativeAds = new ArrayList<>();
    /**
     * Manager from the latest full-screen load or preload; setFullScreenVideoAdInteractionListener
     * attaches listeners through this one.
     */
    FullScreenVideosAdvManager fullScreenVideosAdvManager;
    private SpaceAdsListener spaceAdsListener;
    private Activity mActivity;
    private Context mContext;
    /**
     * Platform codes compared with AdItemEntity.getPlatform(); the same codes go into
     * SpaceAdsEntity.setAdType so the listener can tell which ad field is filled.
     */
    private static String PLATFROM_CSJ_VD = "1";
    private static String PLATFROM_GDT = "2";
    private static String PLATFROM_CSJ_IN = "3";
    /**
     * Slot type used for the database query and passed on to every loader.
     */
    private static String AD_TYPE = "31";

    /**
     * One shared helper, so ads preloaded by getAdToCache are served by a later showAppDialogAd.
     * Each showAppDialogAd replaces the current listener.
     */
    public static synchronized ShowAppDialogAdHelp getInstance() {
        if (mSplashHelp == null) {
            mSplashHelp = new ShowAppDialogAdHelp();
        }
        return mSplashHelp;
    }

    /**
     * Nothing is loaded, and the listener gets Err, when the database holds no entry for this
     * slot type.
     */
    public void showAppDialogAd(Context context, final Activity activity, SpaceAdsListener spaceAdsListener) {
        this.mActivity = activity;
        this.mContext = context;
        this.spaceAdsListener = spaceAdsListener;
        // The returned list is consumed from the front, so the chain handed to getAd holds only
        // untried entries. Example: with entries A, B, C, A is loaded now and B, C remain for
        // fallback.
        mlist = AdsDBHelper.getFileListByType(context, AD_TYPE);
        if (Util.listNotEmpty(mlist)) {
            AdItemEntity findEntity = mlist.get(0);
            mlist.remove(0);
            getAd(context, findEntity, activity, mlist);
        } else {
            spaceAdsListener.Err("广告配置为空");
        }

    }

    /**
     * Tries one config entry. If its platform's queue holds an ad, that ad is served; otherwise a
     * live load starts with isCache false, passing the remaining list and this helper as error
     * listener. An unknown platform code ends the chain with Err instead of trying the remaining
     * entries.
     */
    private void getAd(final Context context, final AdItemEntity item, final Activity activity, final List<AdItemEntity> list) {
        String platForm = item.getPlatform();
        // Staleness is checked before any queue is read, so ads preloaded more than 40 minutes
        // (2,400,000 ms) ago are dropped rather than served.
        if(cacheTimeOut(context)){
            cleanCacheAll();
        }
        if (platForm.equals(PLATFROM_CSJ_VD)) {
            // Takes the oldest cached ad and removes it, so each cached ad is handed out once. The
            // branch expects listNotEmpty to be true only for a list that has entries.
            if (Util.listNotEmpty(videoAdList)) {
                SpaceAdsEntity entity = new SpaceAdsEntity();
                TTFullScreenVideoAd ad = videoAdList.get(0);
                videoAdList.remove(0);
                entity.setFullVideoAd(ad);
                entity.setAdType(PLATFROM_CSJ_VD);
                spaceAdsListener.releaseSpaceLoad(entity);
            } else {
                // A new manager is made for this entry's id and kept in the field so an
                // interaction listener can be attached later.
                fullScreenVideosAdvManager = FullScreenVideosAdvManager.init(item.getId());
                fullScreenVideosAdvManager.loadAd(context, this, false, list, this, AD_TYPE);
            }
        }
        else if (platForm.equals(PLATFROM_GDT)) {
            if (Util.listNotEmpty(gdtIntAdList)) {
                SpaceAdsEntity entity = new SpaceAdsEntity();
                UnifiedInterstitialAD ad = gdtIntAdList.get(0);
                gdtIntAdList.remove(0);
                entity.setInterstitialAD(ad);
                entity.setAdType(PLATFROM_GDT);
                spaceAdsListener.releaseSpaceLoad(entity);
            } else {
                GDTInterstitialAdManger.getInstance().GDTInterstitialLoadAd(activity, item.getId(), false, list, this, AD_TYPE, this);


            }
        } else if (platForm.equals(PLATFROM_CSJ_IN)) {
            if (Util.listNotEmpty(ttNativeAds)) {
                SpaceAdsEntity entity = new SpaceAdsEntity();
                TTNativeAd ad = ttNativeAds.get(0);
                ttNativeAds.remove(0);
                entity.setTtNativeAd(ad);
                entity.setAdType(PLATFROM_CSJ_IN);
                spaceAdsListener.releaseSpaceLoad(entity);
            } else {

                // The express ad size comes from the screen width: the pixel width is converted
                // with Util.px2dip, and the height is width / 2 * 3 in integer math. Example: a
                // converted width of 360 gives 180 * 3 = 540; 361 also gives 540 because the
                // halving truncates.
                DisplayMetrics outMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                int mAcceptedWidthPixels;
                mAcceptedWidthPixels = outMetrics.widthPixels;
                Log.i("WIDTH", mAcceptedWidthPixels + "--" + outMetrics.heightPixels);
                int width = Util.px2dip(context, mAcceptedWidthPixels);
                int height = width / 2 * 3;


                InteractionExpressAdManager.init(context).loadExpressAd(item.getId(), width, height, new NativeExpressListener() {
                    @Override
                    public void getNativeExpressAds(List<TTNativeExpressAd> ad, boolean isCache, String adId) {
                        SpaceAdsEntity entity = new SpaceAdsEntity();
                        // Only the first express ad of the result is delivered, together with
                        // adId.
                        entity.setTtNativeExpressAd(ad.get(0));
                        entity.setAdType(PLATFROM_CSJ_IN);
                        entity.setAdId(adId);
                        spaceAdsListener.releaseSpaceLoad(entity);
                    }

                    @Override
                    public void getGDTNativeAds(List<NativeExpressADView> ads, boolean isCache, String adId) {

                    }

                    @Override
                    public void onGetNativeExpressAdsError(String errMsg, int errCode) {
                        // An express load failure moves on to the next remaining entry; the
                        // message and code reach the listener, joined into one string, only when
                        // no entry is left.
                        if (Util.listNotEmpty(list)) {
                            AdItemEntity findEntity = list.get(0);
                            list.remove(0);
                            getAd(context, findEntity, activity, list);
                        } else {
                            spaceAdsListener.Err(errMsg + errCode);
                        }
                    }

                    @Override
                    public void gdtAdsClose() {

                    }
                }, false, list, AD_TYPE, this);
            }
        }
        else {
            spaceAdsListener.Err("广告配置为空");
        }
    }





    @Override
    public void showErrOther(AdItemEntity entity, List<AdItemEntity> list) {
        // Reruns getAd with the entity supplied by a loader, using the context and activity saved
        // by showAppDialogAd; an empty remaining list is passed on as null.
        if (Util.listNotEmpty(list)){
            getAd(mContext, entity, mActivity, list);
        }else {
            getAd(mContext, entity, mActivity, null);
        }
    }

    public void getAdToCache(Context context, Activity activity) {
        // The queues are cleared before the time is stored, so old and new preloads never mix;
        // cacheTimeOut measures against this stored time.
        cleanCacheAll();
        AdsSpUtil.getInstance(context).setLong("s_a_c_t", System.currentTimeMillis());
        //穿山甲缓存
        AdItemEntity csjEntity = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_CSJ_VD, AD_TYPE);
        if (csjEntity != null) {
            fullScreenVideosAdvManager = FullScreenVideosAdvManager.init(csjEntity.getId());
            fullScreenVideosAdvManager.loadAd(context, this, true, null, this, AD_TYPE);
        }
        //腾讯缓存
        AdItemEntity gdtentity = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_GDT, AD_TYPE);
        // The interstitial preload needs an activity and is skipped when none is given.
        if (gdtentity != null && activity != null) {
            GDTInterstitialAdManger.getInstance().GDTInterstitialLoadAd(activity, gdtentity.getId(), true, null, this, AD_TYPE, this);
        }

        AdItemEntity csjInEntity = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_CSJ_IN, AD_TYPE);
        if (csjInEntity != null) {
            NativeDialogAdvManager.init(context).loadInteractionAd(csjInEntity.getId(),this, true, null, this, AD_TYPE);
        }
    }

    public void cleanCacheAll() {
        videoAdList.clear();
        gdtIntAdList.clear();
        ttNativeAds.clear();
    }

    public boolean cacheTimeOut(Context context) {
        // With no stored time, the default 0 makes the difference equal the current epoch time, so
        // the cache counts as expired until getAdToCache has run.
        long lastTime = AdsSpUtil.getInstance(context).getLong("s_a_c_t", 0);
        long nowTime = System.currentTimeMillis();
        long time = nowTime - lastTime;
        if (time > 2400000) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void getFullScreenAds(TTFullScreenVideoAd ad, boolean isCache, String adId) {
        // isCache separates preload results, which are queued, from live results, which go
        // straight to the listener with adId; ads later served from a queue in getAd carry no
        // adId.
        if (isCache) {
            videoAdList.add(ad);
            Log.i("cache", "TTFullScreenVideoAd-----OK");
        } else {
            SpaceAdsEntity entity = new SpaceAdsEntity();
            entity.setFullVideoAd(ad);
            entity.setAdType(PLATFROM_CSJ_VD);
            entity.setAdId(adId);
            spaceAdsListener.releaseSpaceLoad(entity);
        }
    }

    @Override
    public void getInterstitialAds(UnifiedInterstitialAD ad, boolean isCache, String adId) {
        if (isCache) {
            gdtIntAdList.add(ad);
            Log.i("cache", "UnifiedInterstitialAD-----OK");
        } else {
            SpaceAdsEntity entity = new SpaceAdsEntity();
            entity.setInterstitialAD(ad);
            entity.setAdType(PLATFROM_GDT);
            entity.setAdId(adId);
            spaceAdsListener.releaseSpaceLoad(entity);
        }
    }

    @Override
    public void getTTNativeAds(List<TTNativeAd> ad, boolean isCache, String adId) {
        if (isCache) {
            // Every ad of a cached batch is queued and its description logged; the live path
            // delivers only the first ad.
            for (int i = 0; i < ad.size(); i++) {
                TTNativeAd ttFeedAd = ad.get(i);
                Log.i("Msg", ttFeedAd.getDescription());
                ttNativeAds.add(ad.get(i));
            }
        } else {
            SpaceAdsEntity entity = new SpaceAdsEntity();
            entity.setTtNativeAd(ad.get(0));
            entity.setAdType(PLATFROM_CSJ_IN);
            entity.setAdId(adId);
            spaceAdsListener.releaseSpaceLoad(entity);
        }
    }

    @Override
    public void onGetFullScreenAdsError(String msg, int code) {
        // Only the message reaches the listener; the code is not passed on.
        spaceAdsListener.Err(msg);
    }

    @Override
    public void onGDTFullScreenCached() {

    }

    @Override
    public void onFullScreenCached() {

    }

    @Override
    public void InterstitialAdsClosed() {
        spaceAdsListener.InterstitialAdsClosed();
    }

    public void setFullScreenVideoAdInteractionListener(TTFullScreenVideoAd ad, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener adListener){
        // The manager is the one from the latest full-screen load or preload; before any such load
        // the field is null and the call does nothing.
        if (fullScreenVideosAdvManager!=null){
            fullScreenVideosAdvManager.setFullScreenVideoAdInteractionListener(adListener);
        }
    }
    /**
     * Wraps the caller's express listener so each event is forwarded unchanged, adding an
     * analytics event on each show and an error report with the render message and code on each
     * render failure.
     */
    public final void bindAdListener(TTNativeExpressAd ad, TTNativeExpressAd.AdInteractionListener expressAdInteractionListener) {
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
                UMengUitl.onClickEvent("ad_80");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                MobclickAgent.reportError(view.getContext(), " 体外清理插屏  穿山甲广告渲染错误：" + msg + " code:" + code);
                expressAdInteractionListener.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                expressAdInteractionListener.onRenderSuccess(view, width, height);
            }
        });
        // only download-type ads get a download listener
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }
            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {


            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {


            }
        });
    }
}
