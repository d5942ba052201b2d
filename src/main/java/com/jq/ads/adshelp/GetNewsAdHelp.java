/*
 * Loads native express ads for a news feed from the stored entries of type "36" and delivers them
 * to a NewsAdListener in a NewsAdsEntity. getNewsAds takes the first entry and passes the rest to
 * getAds, which starts a CSJ or GDT load with this object as both the result and the error
 * callback. Results are tagged type 1 for CSJ and type 2 for GDT. An empty result moves on to the
 * next entry in mlist, while a loader error goes straight to the listener. The state set by
 * getNewsAds, including the entity and mlist, is shared by all later callbacks.
 */
package com.jq.ads.adshelp;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.csj.CSJTTNativeExpressAdManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.entity.NewsAdsEntity;
import com.jq.ads.gdt.GDTNativeExpressNew;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.NativeExpressListener;
import com.jq.ads.listener.outlistener.CSJADWidthHeightInterface;
import com.jq.ads.listener.outlistener.NewsAdListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GetNewsAdHelp implements NativeExpressListener, LoadErrListener {

    private static GetNewsAdHelp mSplashHelp;
    /**
     * Same type key that DialogCloseAdHelp queries, so both read the same stored entries.
     */
    private static String AD_TYPE = "36";
    /**
     * Platform codes: getAds loads "1" through CSJ and "2" through GDT.
     */
    private static String PLATFROM_CSJ = "1";
    private static String PLATFROM_BD = "3";
    private static String PLATFROM_UN = "2";
    private Context mContext;
    private NewsAdsEntity nativeAdsEntity;
    /**
     * Number of ads requested from CSJ; the GDT path uses a fixed 3 instead.
     */
    private int adCount;
    private NewsAdListener newsAdListener;
    /**
     * Entries not yet tried, shared by getNewsAds and the result callbacks.
     */
    private List<AdItemEntity> mlist = new ArrayList<>();

    public void setCsjadWidthHeightInterface(CSJADWidthHeightInterface csjadWidthHeightInterface) {
        this.csjadWidthHeightInterface = csjadWidthHeightInterface;
    }

    CSJADWidthHeightInterface csjadWidthHeightInterface;

    /**
     * A new object per call keeps each request's listener and list apart.
     */
    public static synchronized GetNewsAdHelp getInstance() {
        return new GetNewsAdHelp();
    }


    public void getNewsAds(Context context, NewsAdListener newsAdListener, int count, String adTag) {
        this.mContext = context;
        this.adCount = count;
        this.newsAdListener = newsAdListener;
        nativeAdsEntity = new NewsAdsEntity();
        mlist = AdsDBHelper.getFileListByType(context, AD_TYPE);
        // Stored order decides which entry is tried first. A null or empty result ends with Err at
        // once.
        if (mlist != null && mlist.size() > 0) {
            AdItemEntity adBean = mlist.get(0);
            mlist.remove(0);
            getAds(adBean, context, newsAdListener, mlist);
        } else {
            newsAdListener.Err("广告配置为空");
        }
    }

    @Override
    public void showErrOther(AdItemEntity adItemEntity, List<AdItemEntity> list) {
        if (Util.listNotEmpty(list)) {
            getAds(adItemEntity, mContext, newsAdListener, list);
        } else {
            getAds(adItemEntity, mContext, newsAdListener, null);
        }
    }

    /**
     * Platform "1" uses CSJ with adCount ads and the screen width in dp. Platform "2" uses GDT
     * with a fixed count of 3. Any other platform is skipped for the next entry, and ends in Err
     * when none is left.
     */
    private void getAds(AdItemEntity adBean, Context context, NewsAdListener newsAdListener, List<AdItemEntity> list) {
        this.newsAdListener = newsAdListener;
        if (isFullCacheTimeOut(context)) {
            cleanCacheAll();
        }

        if (adBean.getPlatform().equals(PLATFROM_CSJ)) {
            //csj
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int widthPx = dm.widthPixels;
            int widthDp = Util.px2dip(context, widthPx);
            // Asks for adCount ads with a 640 by 320 image size, the screen width in dp as the
            // express width and 0 as the height. The remaining list and this object go along for
            // the error fallback.
            new CSJTTNativeExpressAdManager(context, this).loadNativeAd(adBean.getId(), adCount, 640, 320,  false, AD_TYPE, list, widthDp, 0,
                    this);

        } else if (adBean.getPlatform().equals(PLATFROM_UN)) {
            // 广点通
            GDTNativeExpressNew.getInstance().showAds(context, adBean.getId(), this, false, list, 3, AD_TYPE, this);
        } else if (Util.listNotEmpty(list)) {
            // Each skip removes one entry, so the recursion ends once the list is empty.
            getAds(list.remove(0), context, newsAdListener, list);
        } else {
            newsAdListener.Err("广告配置为空");
        }
    }

    public void getAdToCache(Context context, int num) {
        cleanCacheAll();
    }

    /**
     * True once more than 2400000 ms, that is 40 minutes, have passed since the time stored under
     * "f_a_c_t". With no stored time, the default of 0 makes it true. For example, a stored
     * 1000000 with the current time at 3500000 gives 2500000, so the result is true.
     */
    public boolean isFullCacheTimeOut(Context context) {
        long cTime = AdsSpUtil.getInstance(context).getLong("f_a_c_t", 0L);
        if ((System.currentTimeMillis() - cTime) > 2400000L) {
            return true;
        } else {
            return false;
        }
    }

    public void cleanCacheAll() {
    }


    @Override
    public void getNativeExpressAds(List<TTNativeExpressAd> ad, boolean upCache, String id) {
        // Results loaded for the cache (upCache true) and any result while newsAdListener is null
        // are dropped without a callback. The entity's ad list, type 1 and id are set before the
        // empty check, so a later success overwrites them.
        if (!upCache) {
            if (newsAdListener != null) {
                nativeAdsEntity.setTtNativeExpressAd(ad);
                nativeAdsEntity.setType(1);
                nativeAdsEntity.setAdid(id);
                // Loaded ads reach the listener. Only an empty result moves on to the next entry
                // while mlist still has one.
                if (!Util.listNotEmpty(ad) && Util.listNotEmpty(mlist)) {
                    AdItemEntity adBean = mlist.get(0);
                    mlist.remove(0);
                    getAds(adBean, mContext, newsAdListener, mlist);
                } else {
                    newsAdListener.onNewsAds(nativeAdsEntity);
                }
            }
        }
    }

    /**
     * Load errors go straight to Err, without trying the remaining entries in mlist.
     */
    @Override
    public void onGetNativeExpressAdsError(String err, int sType) {
        if (newsAdListener != null) {
            newsAdListener.Err(err);
        }
    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> ad, boolean upCache, String id) {
        // Same as the CSJ path, with type 2 marking GDT views.
        if (!upCache) {
            if (newsAdListener != null) {
                nativeAdsEntity.setNativeExpressADView(ad);
                nativeAdsEntity.setType(2);
                nativeAdsEntity.setAdid(id);
                if (!Util.listNotEmpty(ad) && Util.listNotEmpty(mlist)) {
                    AdItemEntity adBean = mlist.get(0);
                    mlist.remove(0);
                    getAds(adBean, mContext, newsAdListener, mlist);
                } else {
                    newsAdListener.onNewsAds(nativeAdsEntity);
                }
            }
        }
    }

    @Override
    public void gdtAdsClose() {
        if (newsAdListener != null) {
            newsAdListener.AdsClose();
        }
    }

    /**
     * Forwards every interaction event to the given listener. onAdShow also sends the "ad_51"
     * event, but only when AD_TYPE equals "18", and render failures are reported to MobclickAgent
     * with the type before being forwarded.
     */
    public final void bindAdListener(TTNativeExpressAd ad,
                                     final TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                expressAdInteractionListener.onAdClicked(view, type);
            }

            @Override
            public void onAdShow(View view, int type) {
                expressAdInteractionListener.onAdShow(view, type);
                if ("18".equals(AD_TYPE)) {
                    UMengUitl.onClickEvent("ad_51");
                } else if ("17".equals(AD_TYPE)) {

                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                MobclickAgent.reportError(view.getContext(),
                        "type " + AD_TYPE + " 穿山甲广告渲染错误：" + msg + " code:" + code);
                expressAdInteractionListener.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                expressAdInteractionListener.onRenderSuccess(view, width, height);
            }
        });
        // The download listener is attached only for the download interaction type, and its
        // callbacks do nothing.
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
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

}
