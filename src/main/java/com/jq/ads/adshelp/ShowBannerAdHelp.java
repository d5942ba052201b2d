/*
 * Loads banner ads for one slot type, trying database config entries in order and falling back to
 * the next entry when a load fails. Entries that Util.getPlatformCsj accepts are served from a
 * preload queue when it holds ads, else loaded live as express banners; any other entry loads as a
 * native express view. getAdToCache fills the queue and stamps the preload time that
 * isBannerCacheTimeOut reads. Results and errors reach the BannerAdsListener given to
 * showBannerAd, or the one carried along the fallback chain.
 */
package com.jq.ads.adshelp;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.csj.CSJBannerAdsManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.gdt.GDTNativeExpress;
import com.jq.ads.listener.BannerCacheListener;
import com.jq.ads.listener.FeedAdsListener;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.outlistener.BannerAdsListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShowBannerAdHelp implements BannerCacheListener, LoadErrListener {
    private static ShowBannerAdHelp mSplashHelp;
    private static String PLATFROM_CSJ = "1";
    private static String PLATFROM_GDT = "2";
    private static String AD_TYPE = "8";
    /**
     * Preloaded express banners, oldest first; cacheList adds to it when isCache is true and
     * cleanCacheAll empties it.
     */
    private List<TTNativeExpressAd> nativeAdsCacheList = new ArrayList<>();

    /**
     * Each call returns a new helper, so the queue, context and listener belong to that instance
     * alone; a preload only feeds shows made through the same instance.
     */
    public static synchronized ShowBannerAdHelp getInstance() {
        return new ShowBannerAdHelp();
    }

    private Context mContext;
    private List<AdItemEntity> mlist = new ArrayList<>();
    private BannerAdsListener listener;

    public void showBannerAd(Context context, BannerAdsListener bannerAdsListener) {
        this.mContext = context;
        this.listener = bannerAdsListener;
        // The first entry is tried now and removed, leaving the untried ones as the fallback
        // chain; a null or empty result reports error code 0.
        mlist = AdsDBHelper.getFileListByType(context, AD_TYPE);
        if (mlist == null || mlist.size() <= 0) {
            bannerAdsListener.onGetBannerError("获取广告配置失败", 0);
        } else {
            AdItemEntity findEntity = mlist.get(0);
            mlist.remove(0);
            getAds(findEntity, mContext, bannerAdsListener, mlist);
        }

    }

    @Override
    public void showErrOther(AdItemEntity entity, List<AdItemEntity> list) {
        // Reruns getAds with the entity supplied by a loader, using the context and listener saved
        // by showBannerAd; an empty remaining list is passed on as null.
        if (Util.listNotEmpty(list)){
            getAds(entity, mContext, listener, list);
        }else {
            getAds(entity, mContext, listener, null);
        }
    }

    private void getAds(AdItemEntity findEntity, Context context, BannerAdsListener bannerAdsListener, List<AdItemEntity> list) {
        // Any platform that Util.getPlatformCsj rejects takes the native express path, not only
        // PLATFROM_GDT.
        if (Util.getPlatformCsj(findEntity.getPlatform())) {
            // The queued ad is delivered before it is removed, labelled with the current entry's
            // id rather than the id it was preloaded under. getAds does not call
            // isBannerCacheTimeOut, so callers decide when the queue is too old.
            if (Util.listNotEmpty(nativeAdsCacheList)) {
                bannerAdsListener.getBannerAds(nativeAdsCacheList.get(0), findEntity.getId());
                nativeAdsCacheList.remove(0);
            } else {
                // The helper is passed as both BannerCacheListener and LoadErrListener, so a live
                // result comes back through cacheList with isCache false.
                CSJBannerAdsManager.init(context).loadBannerAd(findEntity.getId(), 450, 128, this, false, 1, list, 550f, 260f, this, AD_TYPE);
            }
        }
      else {
            new GDTNativeExpress().showAds(context, findEntity.getId(), new FeedAdsListener() {
                @Override
                public void getFeedAds(List<TTFeedAd> ad, boolean isCache, String adId) {

                }

                @Override
                public void onGetFeedAdsError(String errMsg, int errCode) {
                    // Each failure consumes the next remaining entry; the error reaches the
                    // listener only once the chain is empty.
                    if (Util.listNotEmpty(list)) {
                        AdItemEntity findEntity = list.get(0);
                        list.remove(0);
                        getAds(findEntity, context, bannerAdsListener, list);
                    } else {
                        bannerAdsListener.onGetBannerError(errMsg, errCode);
                    }
                }

                @Override
                public void getGDTNativeAds(List<NativeExpressADView> ads, boolean isCache, String adId) {
                    // Only the first view of the result is delivered.
                    bannerAdsListener.getNativeAds(ads.get(0),adId);
                }

                @Override
                public void gdtAdsClose() {
                        if (bannerAdsListener != null) {
                            bannerAdsListener.onAdClose();
                        }
                }
            }, false, list, 3, AD_TYPE,this);
        }
    }

    public boolean isBannerCacheTimeOut(Context context) {
        long lastTime = AdsSpUtil.getInstance(context).getLong("b_a_c_t", 0);
        long nowTime = System.currentTimeMillis();
        long time = nowTime - lastTime;
        // 2,400,000 ms is 40 minutes; with no stored time, the default 0 makes any current time
        // count as expired.
        if (time > 2400000) {
            return true;
        } else {
            return false;
        }
    }

    public void getAdToCache(Context context) {
        // Clearing before stamping the time keeps the queue limited to ads from this preload; only
        // the PLATFROM_CSJ entry is preloaded.
        cleanCacheAll();
        //穿山甲缓存
        AdsSpUtil.getInstance(context).setLong("b_a_c_t", System.currentTimeMillis());
        AdItemEntity entity = AdsDBHelper.getAdItemByPlatform(context, PLATFROM_CSJ, AD_TYPE);
        if (entity != null) {
            CSJBannerAdsManager.init(context).loadBannerAd(entity.getId(), 450, 128, this, true, 1, null, 550f, 260f, this, AD_TYPE);
        }
    }

    public void cleanCacheAll() {
        nativeAdsCacheList.clear();
    }

    @Override
    public void cacheList(List<TTNativeExpressAd> ad, boolean isCache, String adId) {
        // Preloaded batches are queued whole; a live result delivers only its first ad, and only
        // when a listener has been set.
        if (isCache) {
            for (int i = 0; i < ad.size(); i++) {
                nativeAdsCacheList.add(ad.get(i));
            }
        } else {
            if (listener != null) {
                listener.getBannerAds(ad.get(0), adId);
            }
        }
    }

    @Override
    public void loadErr(String err, int i) {
        // Errors are forwarded only after showBannerAd has set a listener on this instance.
        if (listener != null) {
            listener.onGetBannerError(err, i);
        }
    }


    /**
     * Static, so it can be used without a helper instance; it forwards each express event
     * unchanged to the caller's listener, adding an analytics event on each show and an error
     * report with the message and code on each render failure.
     */
    public static final void bindAdListener(TTNativeExpressAd ad, TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                expressAdInteractionListener.onAdClicked(view, type);
            }

            @Override
            public void onAdShow(View view, int type) {
                expressAdInteractionListener.onAdShow(view, type);
                UMengUitl.onClickEvent("ad_33");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                MobclickAgent.reportError(view.getContext(), " 穿山甲 软件管理banner渲染错误：" + msg + " code:" + code);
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
