/*
 * Picks and delivers the result-page ad for ad type "4". showReleaseAd reads the configured ad
 * items from AdsDBHelper, tries the first one, and keeps the rest as backups. Those backups come
 * back either through showErrOther from a loader or are popped directly by
 * onGetNativeExpressAdsError. getAd routes each item by its platform code to a full-screen video,
 * interstitial or express-ad loader, or serves a cached ad when one is held. Loaders call back
 * through the three listener interfaces: isCache results fill per-instance cache lists, and others
 * are wrapped in a SpaceAdsEntity for the SpaceAdsListener. getAdToCache prefetches and stamps the
 * time that cacheTimeOut compares against a 40-minute limit.
 */
package com.jq.ads.adshelp;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.csj.FullScreenVideosAdvManager;
import com.jq.ads.csj.InteractionExpressAdManager;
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
 * Describe: 释放空间（结果页）广告
 */
public class ReleaseSpaceAdHelp implements ReleaseSpaceListener, LoadErrListener, NativeExpressListener {
    private static ReleaseSpaceAdHelp mSplashHelp = null;
    /**
     * Platform codes compared with AdItemEntity.getPlatform() in getAd; they are also written into
     * SpaceAdsEntity.setAdType so the caller can tell which ad field of the entity is filled.
     */
    public static String PLATFROM_CSJ_VD = "1";//当前广告平台 穿山甲 全屏视频
    public static String PLATFROM_GDT = "2";//当前广告平台 广点通 插屏广告
    public static String PLATFROM_CSJ_IN = "3";//当前广告平台 穿山甲 插屏广告
    public static String PLATFROM_GDT_IN = "4";//当前广告平台 广点通插屏持续化广告（信息流推荐）
    private Context mContext;
    private Activity mActivity;
    /**
     * Ad type key used both to query AdsDBHelper and passed to every loader, so all configs and
     * callbacks here belong to this one slot.
     */
    private static String AD_TYPE = "4";
    private SpaceAdsListener spaceAdsListener;
    /**
     * Remaining backup configs; showReleaseAd replaces it and onGetNativeExpressAdsError consumes
     * it from the front.
     */
    private List<AdItemEntity> mlist = new ArrayList<>();

    public static synchronized ReleaseSpaceAdHelp getInstance() {
        // Builds a new helper on each call, so listener, backups and cache lists belong to that
        // one object; ads cached by getAdToCache are served only by the same instance.
        return new ReleaseSpaceAdHelp();
    }

    /**
     * Context, activity and listener are stored first because showErrOther and
     * onGetNativeExpressAdsError reuse them later. When no config is found nothing is loaded and
     * the listener receives no callback at all.
     */
    public void showReleaseAd(Context context, Activity activity, SpaceAdsListener spaceAdsListener) {
        mActivity = activity;
        mContext = context;
        this.spaceAdsListener = spaceAdsListener;
        mlist = AdsDBHelper.getFileListByType(context, AD_TYPE);
        if (Util.listNotEmpty(mlist)) {
            // Reading element 0 means this branch relies on listNotEmpty being true only when the
            // list has entries.
            AdItemEntity itemEntity = mlist.get(0);
            // Removing the head leaves only backups in mlist, so the list passed on does not retry
            // the item being tried now.
            mlist.remove(0);
            getAd(context, itemEntity, activity, mlist);
        }
    }


    /**
     * 根据装置与相应的平台,进行广告获取
     *
     * @param context      Android应用场景
     * @param itemEntity   广告数据类
     * @param mActivity    跳转的actvity用于广告内部展示
     * @param adChildBeans 备用广告
     */
    private void getAd(Context context, AdItemEntity itemEntity, Activity mActivity, List<AdItemEntity> adChildBeans) {
        String platform = itemEntity.getPlatform();
        // Stale caches are dropped before the platform check, so an ad cached more than 40 minutes
        // ago is not served and a fresh request is made instead.
        if (cacheTimeOut(context)) {
            cleanCacheAll();
        }
        if (platform.equals(PLATFROM_CSJ_VD)) {
            // A cached video is taken from the front and removed, so each cached ad is handed out
            // once; no ad id is set on this path, unlike the live path in getFullScreenAds.
            if (Util.listNotEmpty(videoAdList)) {
                SpaceAdsEntity adsEntity = new SpaceAdsEntity();
                TTFullScreenVideoAd ttFullScreenVideoAd = videoAdList.get(0);
                videoAdList.remove(0);
                adsEntity.setFullVideoAd(ttFullScreenVideoAd);
                adsEntity.setAdType(PLATFROM_CSJ_VD);
                spaceAdsListener.releaseSpaceLoad(adsEntity);
            } else {
                // false marks a live request, so the result returns through the non-cache branch
                // of getFullScreenAds; this object also acts as LoadErrListener for the backup
                // chain.
                FullScreenVideosAdvManager.init(itemEntity.getId()).loadAd(context, this,
                        false, adChildBeans, this, AD_TYPE);
            }

        } else if (platform.equals(PLATFROM_GDT)) {
            // Same serve-once-from-cache rule as the video branch, for interstitials collected by
            // getInterstitialAds.
            if (Util.listNotEmpty(gdtIntAdList)) {
                SpaceAdsEntity adsEntity = new SpaceAdsEntity();
                UnifiedInterstitialAD unifiedInterstitialAD = gdtIntAdList.get(0);
                gdtIntAdList.remove(0);
                adsEntity.setInterstitialAD(unifiedInterstitialAD);
                adsEntity.setAdType(PLATFROM_GDT);
                spaceAdsListener.releaseSpaceLoad(adsEntity);
            } else {
                GDTInterstitialAdManger.getInstance().GDTInterstitialLoadAd(mActivity, itemEntity.getId(),
                        false, adChildBeans, this, AD_TYPE, this);
            }

        } else if (platform.equals(PLATFROM_CSJ_IN)) {
            // Express size comes from the screen: pixel width is converted to dp and height is 1.5
            // times it in integer math, e.g. 360 dp gives 360/2*3 = 540, and 361 dp also gives 540
            // because the division truncates first.
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = mActivity.getWindowManager();
            wm.getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            Log.i("WIDTH", width + "--" + metrics.heightPixels);
            width = Util.px2dip(context, width);
            int height = width / 2 * 3;
            // Results return through getNativeExpressAds and failures through
            // onGetNativeExpressAdsError.
            InteractionExpressAdManager.init(context).loadExpressAd(itemEntity.getId(),
                    width, height,
                    this,
                    false, adChildBeans, AD_TYPE, this);

        } else if (platform.equals(PLATFROM_GDT_IN)) {
            //广点通插屏持续化广告(信息流)
            GDTInterstitialAdManger.getInstance().GDTInterstitialLoadAd(mActivity, itemEntity.getId(), false, adChildBeans, new ReleaseSpaceListener() {
                @Override
                public void getFullScreenAds(TTFullScreenVideoAd ad, boolean isCache, String adId) {

                }

                // This inline listener tags results as PLATFROM_GDT_IN rather than the
                // PLATFROM_GDT used by the class's own getInterstitialAds, and it does not check
                // isCache, so every ad is delivered at once.
                @Override
                public void getInterstitialAds(UnifiedInterstitialAD ad, boolean isCache, String adId) {
                    SpaceAdsEntity adsEntity = new SpaceAdsEntity();
                    adsEntity.setInterstitialAD(ad);
                    adsEntity.setAdType(PLATFROM_GDT_IN);
                    spaceAdsListener.releaseSpaceLoad(adsEntity);
                }

                @Override
                public void getTTNativeAds(List<TTNativeAd> ad, boolean isCache, String adId) {

                }

                @Override
                public void InterstitialAdsClosed() {//广点通插屏持续化广告(信息流)关闭回调
                    spaceAdsListener.InterstitialAdsClosed();
                }

                @Override
                public void onGetFullScreenAdsError(String msg, int code) {
                    spaceAdsListener.Err(msg);
                }

                @Override
                public void onFullScreenCached() {

                }

                @Override
                public void onGDTFullScreenCached() {

                }
            }, "9", this);

        } else {
            // Any platform code other than the four known ones ends the request with an error to
            // the listener.
            spaceAdsListener.Err("广告配置为空");
        }
    }

    @Override
    public void showErrOther(AdItemEntity backAdId, List<AdItemEntity> adChildBeans) {//报错重新获取备用
        // Called by a loader after a failure with the next backup item and what is left; an empty
        // list is passed on as null, so that attempt carries no further backups.
        if (Util.listNotEmpty(adChildBeans)) {
            getAd(mContext, backAdId, mActivity, adChildBeans);
        } else {
            getAd(mContext, backAdId, mActivity, null);
        }
    }

    /**
     * 广告本地缓存部分
     *
     * @param context
     */
    public void getAdToCache(Context context, Activity activity) {
        // Clearing first and then stamping the time restarts the 40-minute window from this
        // prefetch. Only a full-screen video config is prefetched, with isCache true and no
        // backups, so results land in videoAdList.
        cleanCacheAll();
        AdsSpUtil.getInstance(context).setLong("s_a_c_t", System.currentTimeMillis());
        AdItemEntity itemEntity = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_CSJ_VD, AD_TYPE);
        if (itemEntity != null) {
            FullScreenVideosAdvManager.init(itemEntity.getId()).loadAd(context, this
                , true, null, this, AD_TYPE);
        }
    }

    /**
     * Per-instance caches filled by the isCache callbacks and emptied together by cleanCacheAll.
     */
    private List<TTFullScreenVideoAd> videoAdList = new ArrayList<>();
    private List<UnifiedInterstitialAD> gdtIntAdList = new ArrayList<>();
    private List<TTNativeAd> ttNativeAds = new ArrayList<>();

    /**
     * 删除缓存列表
     */
    public void cleanCacheAll() {
        videoAdList.clear();
        gdtIntAdList.clear();
        ttNativeAds.clear();
    }

    /**
     * 判断是否超过一次缓存时限
     *
     * @param context
     * @return true 过期超出40分钟
     */
    public boolean cacheTimeOut(Context context) {
        // A missing timestamp reads as 0, so before any prefetch the gap is the whole current time
        // and the cache counts as expired. The limit is 1000*60*40 = 2,400,000 ms: a gap of
        // 2,400,001 ms returns true, exactly 2,400,000 returns false.
        long cacheTime = AdsSpUtil.getInstance(context).getLong("s_a_c_t", 0);
        long currentCacheTime = System.currentTimeMillis();
        if ((currentCacheTime - cacheTime) > 1000 * 60 * 40) {
            return true;
        }
        return false;
    }

    //缓存部分
    @Override
    public void getFullScreenAds(TTFullScreenVideoAd ad, boolean isCache, String adId) {
        // Cached videos are stored without their ad id; live ones are wrapped with the id and sent
        // to the listener set by showReleaseAd.
        if (isCache) {//是否为缓存
            videoAdList.add(ad);
            Log.i("cache", "TTFullScreenVideoAd-----OK");
        } else {
            SpaceAdsEntity adsEntity = new SpaceAdsEntity();
            adsEntity.setFullVideoAd(ad);
            adsEntity.setAdType(PLATFROM_CSJ_VD);
            adsEntity.setAdId(adId);
            spaceAdsListener.releaseSpaceLoad(adsEntity);
        }
    }


    //缓存部分
    @Override
    public void getInterstitialAds(UnifiedInterstitialAD ad, boolean isCache, String adId) {
        if (isCache) {
            gdtIntAdList.add(ad);
            Log.i("cache", "UnifiedInterstitialAD-----OK");
        } else {
            SpaceAdsEntity adsEntity = new SpaceAdsEntity();
            adsEntity.setInterstitialAD(ad);
            adsEntity.setAdType(PLATFROM_GDT);
            adsEntity.setAdId(adId);
            spaceAdsListener.releaseSpaceLoad(adsEntity);
        }
    }

    //缓存部分
    @Override
    public void getTTNativeAds(List<TTNativeAd> ad, boolean isCache, String adId) {
        if (isCache) {
            // The cache branch copies every entry; the live branch relies on the list having at
            // least one entry and sends only the first, tagged PLATFROM_CSJ_IN.
            for (int i = 0; i < ad.size(); i++) {
                Log.i("Msg", ad.get(i).getDescription());
                ttNativeAds.add(ad.get(i));
            }
        } else {
            SpaceAdsEntity adsEntity = new SpaceAdsEntity();
            adsEntity.setTtNativeAd(ad.get(0));
            adsEntity.setAdType(PLATFROM_CSJ_IN);
            adsEntity.setAdId(adId);
            spaceAdsListener.releaseSpaceLoad(adsEntity);
        }

    }

    @Override
    public void InterstitialAdsClosed() {//插屏广告关闭回调
        spaceAdsListener.InterstitialAdsClosed();
    }

    @Override
    public void onGetFullScreenAdsError(String msg, int code) {
        // Full-screen failures go straight to the listener without trying the remaining backups in
        // mlist.
        spaceAdsListener.Err(msg);
    }

    @Override
    public void getNativeExpressAds(List<TTNativeExpressAd> ad, boolean isCache, String adId) {//穿山甲插屏获取广告回调
        SpaceAdsEntity adsEntity = new SpaceAdsEntity();
        // An empty or missing list delivers nothing and raises no error, so the caller gets no
        // callback in that case.
        if (Util.listNotEmpty(ad)) {
            adsEntity.setTTNativeExpressAd(ad.get(0));
            adsEntity.setAdType(PLATFROM_CSJ_IN);
            adsEntity.setAdId(adId);
            spaceAdsListener.releaseSpaceLoad(adsEntity);
        }
    }

    @Override
    public void onGetNativeExpressAdsError(String msg, int code) {//穿山甲插屏获取广告失败回调
        // Express failures move on to the next backup here rather than through showErrOther; only
        // when mlist is exhausted does the listener see the error message.
        if (Util.listNotEmpty(mlist)) {
            AdItemEntity itemEntity = mlist.get(0);
            mlist.remove(0);
            getAd(mContext, itemEntity, mActivity, mlist);
        } else {
            spaceAdsListener.Err(msg);
        }

    }

    @Override
    public void gdtAdsClose() {//广点通插屏关闭回调

    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> ad, boolean isCache, String adId) {//广点通插屏回调（信息流）

    }

    @Override
    public void onFullScreenCached() {

    }

    @Override
    public void onGDTFullScreenCached() {

    }

    //设置 插屏及信息流 dialog按键监听
    public static final void bindADListener(TTNativeExpressAd ad, TTNativeExpressAd.AdInteractionListener dismissListener) {
        // Wraps the given listener so each of the five callbacks is forwarded unchanged, with no
        // behaviour added.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdDismiss() {
                dismissListener.onAdDismiss();
            }

            @Override
            public void onAdClicked(View view, int type) {
                dismissListener.onAdClicked(view, type);
            }

            @Override
            public void onAdShow(View view, int type) {
                dismissListener.onAdShow(view, type);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                dismissListener.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                dismissListener.onRenderSuccess(view, width, height);
            }
        });
    }

    //信息流（原生msg插屏） 交互及下载监听
    public static final void bindAdListener(TTNativeExpressAd ad, final TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        // Unlike bindADListener, this wrapper also reports render failures to the analytics error
        // log with message and code, and records event ad_27 after a successful render.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                MobclickAgent.reportError(view.getContext(), " 结果页-穿山甲 渲染错误：" + msg + " code:" + code);
                expressAdInteractionListener.onRenderFail(view, msg, code);

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                expressAdInteractionListener.onRenderSuccess(view, width, height);
                UMengUitl.onClickEvent("ad_27");
            }
        });
        //仅下载类广告设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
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
            public void onInstalled(String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }
        });
    }
}
