/*
 * Serves banner-style ads of config type "11" to a BannerAdsListener, walking the configured
 * entries in order. For a CSJ entry, getAds first hands out a cached TTNativeExpressAd; otherwise
 * it asks CSJBannerAdsManager to load one, with this as both the result and the error callback.
 * Any other entry goes to GDTNativeExpress with an inline listener that moves on to the next
 * remaining entry on error. cacheList either stores the results or forwards the first one,
 * depending on isCache. bindAdListener is a static wrapper that adds Umeng error reporting and a
 * show event around an express ad's interaction listener.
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

public class ShowSoftBannerAdHelp implements BannerCacheListener, LoadErrListener {
    private Context mContext;
    private static String PLATFROM_CSJ = "1";
    private static String PLATFROM_GDT = "2";
    private static String AD_TYPE = "11";
    private List<TTFeedAd> nativeSoftAdsCacheList = new ArrayList<>();
    private List<TTNativeExpressAd> nativeAdsCacheList = new ArrayList<>();
    private BannerAdsListener listener;
    private List<AdItemEntity> mlist = new ArrayList<>();
    private static ShowSoftBannerAdHelp mSplashHelp;
    /**
     * Returns a new instance on every call, so nativeAdsCacheList is shared only among calls made
     * on the same returned object.
     */
    public static synchronized ShowSoftBannerAdHelp getInstance() {
        return new ShowSoftBannerAdHelp();
    }
    public void showSoftBannerAd(Context mContext,BannerAdsListener listener){
        this.mContext=mContext;
        this.listener=listener;
        mlist = AdsDBHelper.getFileListByType(mContext, AD_TYPE);
        if (mlist != null && mlist.size() > 0) {
            AdItemEntity adItemEntity = mlist.get(0);
            mlist.remove(0);
            getAds(adItemEntity, mContext, listener, mlist);
        } else {
            listener.onGetBannerError("获取广告配置失败", 0);
        }
    }
    @Override
    public void showErrOther(AdItemEntity adItemEntity, List<AdItemEntity> mlist) {
        if (Util.listNotEmpty(mlist)) {
            getAds(adItemEntity, mContext, listener, mlist);
        } else {
            getAds(adItemEntity, mContext, listener, null);
        }
    }
    private void getAds(AdItemEntity adItemEntity, Context context, BannerAdsListener bannerAdsListener, List<AdItemEntity> mlist) {
        if (Util.getPlatformCsj(adItemEntity.getPlatform())) {
            if (Util.listNotEmpty(nativeAdsCacheList)) {
                // The cached head is delivered before it is removed, so each cached ad goes out
                // once and the cache shrinks by one.
                bannerAdsListener.getBannerAds(nativeAdsCacheList.get(0), adItemEntity.getId());
                nativeAdsCacheList.remove(0);
            } else {
                // With isCache false, cacheList forwards the first result to the listener instead
                // of storing it. Passing this as the error listener lets a failure come back
                // through showErrOther or loadErr.
                CSJBannerAdsManager.init(context).loadBannerAd(adItemEntity.getId(), 450, 128, this, false, 1, mlist, 650, 140, this,AD_TYPE);
            }
        } else {
            // The inline listener captures bannerAdsListener and mlist, so its error path consumes
            // the same remaining list. Each error removes the head entry and retries with it, and
            // only when the list is empty or null is the error reported.
            new GDTNativeExpress().showAds(context, adItemEntity.getId(), new FeedAdsListener() {
                @Override
                public void getFeedAds(List<TTFeedAd> ttFeedAdList, boolean isCache, String adId) {
                }
                @Override
                public void onGetFeedAdsError(String msg, int errCode) {
                    if (Util.listNotEmpty(mlist)) {
                        AdItemEntity adItemEntity1 = mlist.get(0);
                        mlist.remove(0);
                        getAds(adItemEntity1, context, bannerAdsListener, mlist);
                    } else {
                        bannerAdsListener.onGetBannerError(msg, errCode);
                    }
                }
                @Override
                public void getGDTNativeAds(List<NativeExpressADView> nativeExpressADViews, boolean isCache, String adId) {
                    // Only the first returned view is forwarded, whatever isCache says.
                    bannerAdsListener.getNativeAds(nativeExpressADViews.get(0), adId);
                }
                @Override
                public void gdtAdsClose() {
                    if (bannerAdsListener != null) {
                        bannerAdsListener.onAdClose();
                    }
                }
            }, false, mlist, 3, AD_TYPE, this);
        }
    }
    /**
     * Returns true when more than 2,400,000 ms (40 minutes) have passed since the "so_a_c_t"
     * stamp. With no stamp stored, lastTime is 0 and the result is true.
     */
    public boolean isBannerCacheTimeOut(Context context) {
        long lastTime = AdsSpUtil.getInstance(context).getLong("so_a_c_t", 0);
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastTime) > (4 * 600000)) {
            return true;
        }
        return false;
    }
    /**
     * Only clears nativeSoftAdsCacheList and restamps the time; it starts no load. In this class,
     * nativeAdsCacheList is filled only through cacheList with isCache true.
     */
    public void getAdToCache(Context context) {
        cleanCacheAll();
        AdsSpUtil.getInstance(context).setLong("so_a_c_t", System.currentTimeMillis());
    }
    public void cleanCacheAll() {
        nativeSoftAdsCacheList.clear();
    }

    @Override
    public void cacheList(List<TTNativeExpressAd> adNativeList, boolean isCache, String adId) {
        // In cache mode every ad is appended and no one is notified; otherwise only the first ad
        // is forwarded.
        if (isCache) {
            for (int i = 0; i < adNativeList.size(); i++) {
                nativeAdsCacheList.add(adNativeList.get(i));
            }
        } else {
            if (listener != null) {
                listener.getBannerAds(adNativeList.get(0), adId);
            }
        }
    }

    /**
     * Forwards a load error directly to the listener.
     */
    @Override
    public void loadErr(String msg, int errCode) {
        if (listener != null) {
            listener.onGetBannerError(msg, errCode);
        }
    }
    public static final void bindAdListener(final TTNativeExpressAd ad,
                                            final TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        // The wrapper forwards every callback to the caller's listener. A render failure is also
        // reported to Umeng with its message and code before forwarding, and each show logs the
        // "ad_33" event after forwarding.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                expressAdInteractionListener.onRenderSuccess(view,width,height);
            }
            @Override
            public void onRenderFail(View view, String msg, int code) {
                MobclickAgent.reportError(view.getContext(), "穿山甲广告Banner渲染错误："+msg+" code:"+code);
                expressAdInteractionListener.onRenderFail(view,msg,code);
            }
            @Override
            public void onAdShow(View view, int type) {
                expressAdInteractionListener.onAdShow(view,type);
                UMengUitl.onClickEvent("ad_33");
            }
            @Override
            public void onAdClicked(View view, int type) {
                expressAdInteractionListener.onAdClicked(view,type);
            }
        });
        // Only ads whose interaction type is download get a download listener. All of its
        // callbacks are empty, so download progress reaches no one.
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
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }
}
