/*
 * Requests one popup ad for ad type "35" by reading its configured entries from AdsDBHelper,
 * taking the first, and dispatching on the entry's platform code to a CSJ full-screen video
 * loader, a CSJ express interstitial loader or one of two GDT interstitial loaders. The instance
 * is itself the listener for those loaders: each live result is wrapped in a SpaceAdsEntity tagged
 * with its platform code and handed to the SpaceAdsListener, while failures move on to the
 * remaining entries through showErrOther or onGetNativeExpressAdsError. showReleaseAd has to run
 * first, because it sets the context, activity and listener that the callbacks use. getAdToCache
 * preloads full-screen videos into per-instance lists, which getAd serves before loading anything
 * new, until 40 minutes have passed since the cache timestamp.
 */
package com.jq.ads.adshelp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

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

/*
 * 桌面弹窗广告（AD_TYPE 35），按配置顺序依次请求各平台广告
 */
public class ShowDesktopAdHelp implements ReleaseSpaceListener, LoadErrListener,NativeExpressListener {

    private static ShowDesktopAdHelp mSplashHelp;

    /**
     * Entries still to try after a failure; showReleaseAd replaces it with a fresh DB read, and
     * onGetNativeExpressAdsError takes the next entry from it.
     */
    private List<AdItemEntity> mlist = new ArrayList<>();
    // csj 全屏视频广告
    private List<TTFullScreenVideoAd> videoAdList = new ArrayList<>();

    /**
     * Interstitials that arrive through getInterstitialAds with isCache true; the "2" branch of
     * getAd hands them out oldest first.
     */
    private List<UnifiedInterstitialAD> gdtIntAdList = new ArrayList<>();
    // csj 原生广告
    private List<TTNativeAd> ttNativeAds = new ArrayList<>();

    /**
     * Platform codes are compared against entity.getPlatform() and are also set as the adType of
     * the SpaceAdsEntity given to the listener, so the receiver can tell which field of the entity
     * is filled.
     */
    private static String PLATFROM_CSJ_VD = "1"; // 穿山甲全屏视频广告
    private static String PLATFROM_CSJ_IN = "3"; // 穿山甲插屏
    private static String PLATFROM_GDT = "2";// 广点通插屏
    private static String PLATFROM_GDT_IN = "4";//广点通

    /**
     * Key for the DB lookup of configured entries, also passed to each loader.
     */
    private  static String AD_TYPE = "35";

    /**
     * Both are set only by showReleaseAd, and showErrOther and onGetNativeExpressAdsError read
     * them, so those callbacks need showReleaseAd to have run first.
     */
    private Context mContext;
    private Activity mActivity;

    /**
     * A fresh object is built on every call, so the cache lists filled through one instance's
     * getAdToCache are seen only by that same instance.
     */
    public static synchronized ShowDesktopAdHelp getInstance() {
        return new ShowDesktopAdHelp();
    }

    /**
     * Receives every result and error; it stays null until showReleaseAd sets it.
     */
    private SpaceAdsListener spaceAdsListener;

    /**
     * Stores the caller's context, activity and listener before any load starts, because the
     * loader callbacks report through these fields.
     */
    public void showReleaseAd(Context cxt, Activity activity, SpaceAdsListener spaceAdsListener) {
        this.mActivity = activity;
        this.mContext = cxt;
        this.spaceAdsListener = spaceAdsListener;

        mlist = AdsDBHelper.getFileListByType(cxt, AD_TYPE);
        // When Util.listNotEmpty passes, the first entry is taken off the list. Otherwise nothing
        // is requested and the listener gets no callback.
        if (Util.listNotEmpty(mlist)) {
            AdItemEntity adItemEntity = mlist.get(0);
            mlist.remove(0);
            // mlist itself is passed on as the remaining list, so it is the same list object that
            // onGetNativeExpressAdsError later takes entries from.
            getAd(cxt, adItemEntity, activity,mlist);
        }
    }

    private void getAd(Context cxt, AdItemEntity entity, Activity activity,List<AdItemEntity> list) {
        String platform = entity.getPlatform();
        // The expiry check runs before the platform is chosen, so an expired cache is emptied and
        // the branch below loads fresh; for example, with caching done at time t and a request at
        // t plus 41 minutes, the difference of 2460000 ms is over the limit and all three lists
        // are cleared.
        if (cacheTimeOut(cxt)) {
            cleanCacheAll();
        }
        // equals is called on getPlatform(), so an entry with a null platform throws here.
        if (platform.equals(PLATFROM_CSJ_VD)) { // 穿山甲全屏

            // A cached video is removed as soon as it is handed out, so no cached ad is delivered
            // twice.
            if (Util.listNotEmpty(videoAdList)) {
                SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
                TTFullScreenVideoAd ad = videoAdList.get(0);
                videoAdList.remove(0);
                spaceAdsEntity.setFullVideoAd(ad);
                spaceAdsEntity.setAdType(PLATFROM_CSJ_VD);
                spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
            } else {

                // With nothing cached, a live load starts with isCache false and the remaining
                // entries, and this instance serves as both the result listener and the error
                // listener.
                FullScreenVideosAdvManager.init(entity.getId()).
                        loadAd(cxt, this, false,list,this,AD_TYPE);
            }
        } else if (platform.equals(PLATFROM_GDT)) {// 广点通插屏

            if (Util.listNotEmpty(gdtIntAdList)) {
                SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
                UnifiedInterstitialAD ad = gdtIntAdList.get(0);
                gdtIntAdList.remove(0);
                spaceAdsEntity.setInterstitialAD(ad);
                spaceAdsEntity.setAdType(PLATFROM_GDT);
                spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);

            } else {
                //没有缓存数据  直接读广告
                GDTInterstitialAdManger.getInstance()
                        .GDTInterstitialLoadAd(activity, entity.getId(), false,list,this,AD_TYPE,this);
            }
        } else if (platform.equals(PLATFROM_CSJ_IN)) {
            // 获取屏幕宽度
            int width = mContext.getResources().getDisplayMetrics().widthPixels;

            // px值转dp值
            int dpWidth = Util.px2dip(cxt, width);
            // The integer division runs before the multiplication, so 360 dp gives 180 * 3 = 540
            // and 361 dp gives the same 540.
            int dpHeight = dpWidth / 2 * 3; // 获取屏幕宽2:3的高度

            InteractionExpressAdManager.init(cxt)
                    .loadExpressAd(entity.getId(), dpWidth, dpHeight, this,
                            false,list,AD_TYPE,this);
        } else if (platform.equals(PLATFROM_GDT_IN)) {
            // This branch uses its own anonymous listener: only getInterstitialAds and
            // InterstitialAdsClosed do anything, the interstitial is tagged "4" rather than "2",
            // it is forwarded whatever isCache is, and the literal "9" is passed where the other
            // branches pass AD_TYPE.
            GDTInterstitialAdManger.getInstance()
                    .GDTInterstitialLoadAd(activity, entity.getId(), false, list, new ReleaseSpaceListener() {

                                @Override
                                public void onFullScreenCached() {

                                }

                                @Override
                                public void getFullScreenAds(TTFullScreenVideoAd ad, boolean isCache, String adid) {


                                }

                                @Override
                                public void getInterstitialAds(UnifiedInterstitialAD ad, boolean isCache, String adid) {
                                    // The result is never added to gdtIntAdList here, so a "4"
                                    // entry never fills the cache.
                                    SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
                                    spaceAdsEntity.setInterstitialAD(ad);
                                    spaceAdsEntity.setAdType(PLATFROM_GDT_IN);
                                    spaceAdsEntity.setAdId(adid);
                                    spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
                                }

                                @Override
                                public void InterstitialAdsClosed() {
                                    spaceAdsListener.InterstitialAdsClosed();
                                }


                                @Override
                                public void getTTNativeAds(List<TTNativeAd> list, boolean isCache, String adid) {

                                }

                                @Override
                                public void onGetFullScreenAdsError(String msg, int code) {


                                }

                                @Override
                                public void onGDTFullScreenCached() {

                                }

                            }, "9", this
                    );

        } else {
            // An unknown platform ends the request with Err rather than moving on to the next
            // entry.
            spaceAdsListener.Err("广告配置为空");
        }
    }

    /**
     * Both branches retry with the given entry; an empty remaining list is passed on as null, and
     * a non-empty one is passed through unchanged.
     */
    @Override
    public void showErrOther(AdItemEntity adItemEntity, List<AdItemEntity> olist) {

        if (Util.listNotEmpty(olist)) {
            getAd(mContext, adItemEntity, mActivity,olist);
        } else {

            getAd(mContext, adItemEntity, mActivity,null);
        }
    }

    /**
     * 缓存全屏视频广告
     *
     * @param context
     * @param activity
     */
    public void getAdToCache(Context context, Activity activity) {

        // Clearing first and then stamping the current time starts a new 40-minute window for
        // cacheTimeOut, measured from this call and not from when the ad arrives.
        cleanCacheAll();
        AdsSpUtil.getInstance(context).setLong("s_a_c_t", System.currentTimeMillis());

        // Only a CSJ full-screen entry configured for type "35" is preloaded; without one, nothing
        // is cached, although the timestamp has already been refreshed.
        AdItemEntity entity = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_CSJ_VD, AD_TYPE);
        if (entity != null) {
            // Passing isCache true sends the loaded video into videoAdList through
            // getFullScreenAds instead of to spaceAdsListener, which may still be null at this
            // point.
            FullScreenVideosAdvManager.init(entity.getId()).
                    loadAd(context, this, true, null, this,AD_TYPE);
        }

    }

    /**
     * Empties all three caches; getAd calls it whenever cacheTimeOut reports expiry.
     */
    public void cleanCacheAll() {
        videoAdList.clear();
        gdtIntAdList.clear();
        ttNativeAds.clear();
    }

    /**
     * 2400000 ms is 40 × 60 × 1000, so 40 minutes; if no timestamp was ever stored, ct is 0, the
     * difference is huge and the result is true, and a difference of exactly 2400000 still counts
     * as valid.
     */
    public boolean cacheTimeOut(Context context) {
        long ct = AdsSpUtil.getInstance(context).getLong("s_a_c_t", 0L);
        long difference = System.currentTimeMillis() - ct;
        // 缓存有效期 40 分钟
        if (difference > 2400000L) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void getFullScreenAds(TTFullScreenVideoAd ttFullScreenVideoAd, boolean isCache, String adid) {

        // When isCache is true the video is only queued for a later getAd; otherwise it goes
        // straight to the listener, tagged "1" with the id it was loaded with.
        if (isCache) {
            videoAdList.add(ttFullScreenVideoAd);
            Log.i("cache", "TTFullScreenVideoAd" + "-----OK");
        } else {
            SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
            spaceAdsEntity.setFullVideoAd(ttFullScreenVideoAd);
            spaceAdsEntity.setAdType(PLATFROM_CSJ_VD);
            spaceAdsEntity.setAdId(adid);
            spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
        }

    }

    @Override
    public void getInterstitialAds(UnifiedInterstitialAD unifiedInterstitialAD, boolean isCache, String adid) {
        // Same split as getFullScreenAds; a live interstitial is tagged "2".
        if (isCache) {
            gdtIntAdList.add(unifiedInterstitialAD);
            Log.i("cache", "UnifiedInterstitialAD" + "-----OK");
        } else {
            SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
            spaceAdsEntity.setInterstitialAD(unifiedInterstitialAD);
            spaceAdsEntity.setAdType(PLATFROM_GDT);
            spaceAdsEntity.setAdId(adid);
            spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
        }

    }


    @Override
    public void getTTNativeAds(List<TTNativeAd> list, boolean isCache, String adid) {
        // The cache path keeps every ad in the list, while the live path hands over only the first
        // and throws on an empty list.
        if (isCache) {
            for (int i = 0; i < list.size(); i++) {
                Log.i("Msg", list.get(i).getDescription());
                ttNativeAds.add(list.get(i));
            }
        } else {
            SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
            spaceAdsEntity.setTtNativeAd(list.get(0));
            spaceAdsEntity.setAdType(PLATFROM_CSJ_IN);
            spaceAdsEntity.setAdId(adid);
            spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
        }


    }

    @Override
    public void getNativeExpressAds(List<TTNativeExpressAd> list, boolean isCache, String adid) {

        SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
        // Whatever isCache is, the first ad is delivered tagged "3"; a null or empty list produces
        // no callback at all, so the caller then hears nothing.
        if(Util.listNotEmpty(list)) {
            spaceAdsEntity.setTTNativeExpressAd(list.get(0));
            spaceAdsEntity.setAdType(PLATFROM_CSJ_IN);
            spaceAdsEntity.setAdId(adid);
            spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
        }
    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> list, boolean isCache, String adid) {

    }

    @Override
    public void onGetFullScreenAdsError(String msg, int code) {

    }


    @Override
    public void onFullScreenCached() {

    }

    @Override
    public void onGetNativeExpressAdsError(String msg, int code) {

        // Falls through to the next configured entry in order; when mlist is empty, the loader's
        // message goes to Err and the request ends.
        if (Util.listNotEmpty(mlist)) {
            AdItemEntity adItemEntity = mlist.get(0);
            mlist.remove(0);
            getAd(mContext, adItemEntity, mActivity,mlist);
        } else {

            spaceAdsListener.Err(msg);
        }



    }

    @Override
    public void onGDTFullScreenCached() {

    }



    @Override
    public void InterstitialAdsClosed() {
        spaceAdsListener.InterstitialAdsClosed();
    }

    /**
     *  绑定穿山甲模版广告的交互回调
     * @param ttNativeExpressAd  广告
     * @param adInteractionListener
     */

    public final static void bindAdListener(TTNativeExpressAd ttNativeExpressAd,
                                            TTNativeExpressAd.ExpressAdInteractionListener adInteractionListener) {
        // Each event is forwarded to the caller's listener; render failures are also reported to
        // Umeng as errors, and each render success also counts the "ad_27" event.
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                adInteractionListener.onAdClicked(view, type);
            }

            @Override
            public void onAdShow(View view, int type) {
                adInteractionListener.onAdShow(view, type);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                MobclickAgent.reportError(view.getContext(), " 结果页-穿山甲 渲染错误："+ msg + " code:" + code);

                adInteractionListener.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                adInteractionListener.onRenderSuccess(view, width, height);
                UMengUitl.onClickEvent("ad_27");
            }
        });

        // 4: 下载类广告
        if (ttNativeExpressAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {

            // Only download-type ads get the download listener below.
            return;
        }
        // Every download callback is left empty, so download progress is not reported to anyone.
        ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }

            @Override
            public void onDownloadActive(long current, long total, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long current, long total, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long current, long total, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalLength, String fileName, String appName) {
            }
        });

    }

    public final static void bindADListener(TTNativeExpressAd ad, TTNativeExpressAd.AdInteractionListener adInteractionListener) {

        // Forwards each interaction event unchanged, with no analytics added.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                adInteractionListener.onAdDismiss();
            }

            @Override
            public void onAdClicked(View view, int i) {
                adInteractionListener.onAdClicked(view, i);
            }

            @Override
            public void onAdShow(View view, int i) {
                adInteractionListener.onAdShow(view, i);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                adInteractionListener.onRenderFail(view, s, i);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                adInteractionListener.onRenderSuccess(view, v, v1);
            }

        });


    }


    @Override
    public void gdtAdsClose() {

    }

}
