/*
 * Loads one ad for a dialog-close moment from the stored entries of type "36" and hands it to a
 * SpaceAdsListener. dialogClose orders the entries by the kind wanted, takes the first and passes
 * it to getAd. getAd starts a CSJ full-screen video, a GDT interstitial or a CSJ interaction
 * express load by platform code, giving the loader the rest of the list and this object as
 * callback. Success callbacks wrap the ad in a SpaceAdsEntity tagged with the platform code, and
 * failures come back through showErrOther or onGetNativeExpressAdsError, which try the next entry.
 * dialogClose sets mContext, mActivity, spaceAdsListener and mlist for the callbacks to read.
 */
package com.jq.ads.adshelp;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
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
import com.jq.ads.listener.outlistener.CSJADWidthHeightInterface;
import com.jq.ads.listener.outlistener.SpaceAdsListener;
import com.jq.ads.utils.Util;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DialogCloseAdHelp implements ReleaseSpaceListener, LoadErrListener, NativeExpressListener {

    /**
     * Type key used for the DB query and passed to the loaders. GetNewsAdHelp queries the same
     * key.
     */
    public static final String AD_TYPE = "36";
    /**
     * adKind values for dialogClose: 1 moves the platform "1" entry last, and 2 moves it first.
     */
    public static final int AD_TYPE_IN = 1;
    public static final int AD_TYPE_VD = 2;
    private Context mContext;
    private SpaceAdsListener spaceAdsListener;
    /**
     * Entries still to try. dialogClose replaces this list and hands the same list object to the
     * loaders, and onGetNativeExpressAdsError takes from it.
     */
    private List<AdItemEntity> mlist = new ArrayList<>();
    private Activity mActivity;

    public void setCsjadWidthHeightInterface(CSJADWidthHeightInterface csjadWidthHeightInterface) {
        this.csjadWidthHeightInterface = csjadWidthHeightInterface;
    }

    CSJADWidthHeightInterface csjadWidthHeightInterface;

    /**
     * Returns a fresh instance on each call, so each load keeps its own state. Callbacks come back
     * to the instance that started the load, because it passes itself to the loaders.
     */
    public static synchronized DialogCloseAdHelp getInstance() {
        return new DialogCloseAdHelp();
    }

    // 广告投放平台
    private static final String PLATFROM_CSJ_FULL_VD = "1";
    /**
     * Platform codes as stored in each entry: "1" loads a CSJ full-screen video, "2" a CSJ
     * interaction express ad, and "3" a GDT interstitial.
     */
    private static final String PLATFROM_CSJ_IN = "2";
    private static final String PLATFROM_GDT_IN = "3";

    // 1.插屏 2.视频
    public void dialogClose(Context context, int adKind, Activity mActivity, SpaceAdsListener spaceAdsListener) {
        this.mActivity = mActivity;
        this.mContext = context;
        this.spaceAdsListener = spaceAdsListener;
        mlist = AdsDBHelper.getFileListByType(context, AD_TYPE);
        if (Util.listNotEmpty(mlist)) {
            AdItemEntity adItemEntity = null;
            // If several entries have platform "1", the last one wins, and only that entry is
            // moved below.
            for (AdItemEntity item : mlist) {
                if (item.getPlatform().equals("1")) {
                    adItemEntity = item;
                }
            }
            // For an interstitial, the platform "1" entry goes to the end so other platforms are
            // tried first. With platforms [1, 2, 3] the list becomes [2, 3, 1], entry 2 loads and
            // [3, 1] remain. An adKind other than 1 or 2 starts no load and calls no listener
            // method.
            if (adKind == AD_TYPE_IN) {
                if (adItemEntity != null) {
                    mlist.remove(adItemEntity);
                    mlist.add(adItemEntity);
                }
                getAd(context, mlist.remove(0), mActivity, mlist);
            } else if (adKind == AD_TYPE_VD) {
                // For a video, the platform "1" entry goes to the front, so [2, 3, 1] becomes [1,
                // 2, 3], entry 1 loads and [2, 3] remain. Without a platform "1" entry the stored
                // order is kept.
                if (adItemEntity != null) {
                    mlist.remove(adItemEntity);
                    mlist.add(0, adItemEntity);
                }
                getAd(context, mlist.remove(0), mActivity, mlist);
            }
        } else {
            // This branch runs when Util.listNotEmpty rejects the list.
            spaceAdsListener.Err("广告为空");
        }
    }

    /**
     * Dispatches one entry by its platform. The remaining list goes to the loader together with
     * this object as LoadErrListener, so a failed load can come back through showErrOther with the
     * next entry. An unknown platform ends with Err and tries no further entry.
     */
    private void getAd(Context context, AdItemEntity adItemEntity, Activity mActivity, List<AdItemEntity> list) {
        String p = adItemEntity.getPlatform();
        if (p.equals(PLATFROM_CSJ_FULL_VD)) {
            FullScreenVideosAdvManager.init(adItemEntity.getId())
                    .loadAd(context, this, false, list, this, AD_TYPE);
        } else if (p.equals(PLATFROM_GDT_IN)) {
            GDTInterstitialAdManger.getInstance()
                    .GDTInterstitialLoadAd(mActivity, adItemEntity.getId(), false, list, this, AD_TYPE, this);
        } else if (p.equals(PLATFROM_CSJ_IN)) {
            // The interaction ad is requested at the full screen width converted to dp, with a
            // height of 0.0F.
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mWidth = dm.widthPixels;
            int mHeight = dm.heightPixels;
            InteractionExpressAdManager.init(context).loadExpressAd(adItemEntity.getId(), Util.px2dip(context, mWidth), 0.0F, this, false, list, AD_TYPE, this);
        } else {
            spaceAdsListener.Err("广告配置为空");
        }
    }

    @Override
    public void showErrOther(AdItemEntity adItemEntity, List<AdItemEntity> list) {
        // An empty remaining list is passed on as null.
        if (Util.listNotEmpty(list)) {
            getAd(mContext, adItemEntity, mActivity, list);
        } else {
            getAd(mContext, adItemEntity, mActivity, null);
        }
    }


    /**
     * Wraps the loaded video with code "1" and the ad id for the listener.
     */
    @Override
    public void getFullScreenAds(TTFullScreenVideoAd ad, boolean upCache, String id) {
        SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
        spaceAdsEntity.setFullVideoAd(ad);
        spaceAdsEntity.setAdType(PLATFROM_CSJ_FULL_VD);
        spaceAdsEntity.setAdId(id);
        spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
    }

    @Override
    public void getInterstitialAds(UnifiedInterstitialAD ad, boolean upCache, String id) {
        SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
        spaceAdsEntity.setInterstitialAD(ad);
        spaceAdsEntity.setAdType(PLATFROM_GDT_IN);
        spaceAdsEntity.setAdId(id);
        spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
    }

    /**
     * Only the first ad of the list is delivered, tagged with code "2".
     */
    @Override
    public void getTTNativeAds(List<TTNativeAd> ad, boolean upCache, String id) {
        SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
        spaceAdsEntity.setTtNativeAd(ad.get(0));
        spaceAdsEntity.setAdType(PLATFROM_CSJ_IN);
        spaceAdsEntity.setAdId(id);
        spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
    }

    @Override
    public void onGetFullScreenAdsError(String err, int sType) {
        if (spaceAdsListener != null) {

        }
    }

    @Override
    public void InterstitialAdsClosed() {
        spaceAdsListener.InterstitialAdsClosed();
    }

    /**
     * Static, so it works without an instance. It forwards every interaction event to the given
     * listener, and reports render failures to MobclickAgent before forwarding them.
     */
    public static final void bindAdListener(TTNativeExpressAd ad, final TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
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
            }
        });

        // A download listener is attached only to ads of the download interaction type, and its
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

    @Override
    public void getNativeExpressAds(List<TTNativeExpressAd> ad, boolean upCache, String id) {
        SpaceAdsEntity spaceAdsEntity = new SpaceAdsEntity();
        // Only the first ad is delivered. When Util.listNotEmpty rejects the list, the listener
        // gets no callback at all.
        if (Util.listNotEmpty(ad)) {
            spaceAdsEntity.setTTNativeExpressAd(ad.get(0));
            spaceAdsEntity.setAdId(id);
            spaceAdsEntity.setAdType(PLATFROM_CSJ_IN);
            spaceAdsListener.releaseSpaceLoad(spaceAdsEntity);
        }
    }

    /**
     * Takes the next entry from mlist and loads it. When none is left, the error text goes to the
     * listener's Err.
     */
    @Override
    public void onGetNativeExpressAdsError(String err, int sType) {
        if (Util.listNotEmpty(mlist)) {
            AdItemEntity adItemEntity = mlist.get(0);
            mlist.remove(0);
            getAd(mContext, adItemEntity, mActivity, mlist);
        } else {
            spaceAdsListener.Err(err);
        }
    }

    @Override
    public void gdtAdsClose() {

    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> ad, boolean upCache, String id) {

    }

    @Override
    public void onFullScreenCached() {

    }

    @Override
    public void onGDTFullScreenCached() {

    }
}
