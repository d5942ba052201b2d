/*
 * Loads feed ads for the fixed slot type "10", trying the configured entries in order until a
 * platform returns ads, and hands the whole batch to a NativeListAdListener through a
 * platform-specific callback. showNativeListAd reads the entries, tries the first and keeps the
 * rest in mlist; getAds dispatches on platform and serves express views from nativeViewCacheList
 * when it holds any. Express loaders report back through this object's NativeExpressListener
 * methods and fall back through showErrOther, while the two inline listeners pop the next entry
 * from mlist. getAdToCache clears both caches and stamps the time that isHomeCacheTimeOut measures
 * against.
 */
package com.jq.ads.adshelp;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.csj.CSJTTNativeExpressAdManager;
import com.jq.ads.csj.InteractionExpressAdManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.gdt.GDTNativeExpressNew;
import com.jq.ads.gdt.GDTNativeUnifiedADData;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.NativeExpressListener;
import com.jq.ads.listener.outlistener.CSJADWidthHeightInterface;
import com.jq.ads.listener.outlistener.NativeListAdListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShowNativeListAdHelp implements NativeExpressListener, LoadErrListener {
    private static ShowNativeListAdHelp mSplashHelp;
    private Context mContext;
    /**
     * Assigned in getAds, not in showNativeListAd, so the callbacks below see it only after the
     * first dispatch; the empty-configuration path in showNativeListAd reports through its
     * parameter instead.
     */
    private NativeListAdListener homeGetAdListener;
    /**
     * Caches checked by getAds: a non-empty feedAdCacheList suppresses the com.bytedance express
     * request, and a non-empty nativeViewCacheList is delivered instead of loading; cleanCacheAll
     * empties both.
     */
    private List<TTFeedAd> feedAdCacheList = new ArrayList<>();
    private List<NativeExpressADView> nativeViewCacheList = new ArrayList<>();
    private static String PLATFROM_CSJ = "1";
    private static String PLATFROM_CSJ_IN = "3";
    private static String PLATFROM_GDT = "2";
    private static String PLATFROM_GDT_NV = "4";
    private int adCount;
    private List<AdItemEntity> mlist = new ArrayList<>();
    /**
     * Slot type used for the entry lookup and passed to every loader in this class.
     */
    private String AD_TYPE = "10";
    CSJADWidthHeightInterface csjadWidthHeightInterface;

    /**
     * Builds a new helper on each call, so caches, entry list and listener belong to that caller
     * only.
     */
    public static synchronized ShowNativeListAdHelp getInstance() {
        return new ShowNativeListAdHelp();
    }

    public void setCsjadWidthHeightInterface(CSJADWidthHeightInterface csjadWidthHeightInterface) {
        this.csjadWidthHeightInterface = csjadWidthHeightInterface;
    }

    /**
     * Tries the first stored entry for AD_TYPE and keeps the rest in mlist; example: entries [A,
     * B] load A and leave mlist as [B]. adCount is how many ads the com.bytedance express loader
     * is asked for.
     */
    public void showNativeListAd(Context context, NativeListAdListener listener, int adCount) {
        mContext = context;
        this.adCount = adCount;
        mlist = AdsDBHelper.getFileListByType(context, AD_TYPE);
        if (mlist != null && mlist.size() > 0) {
            AdItemEntity entity = mlist.get(0);
            this.mlist.remove(0);
            getAds(entity, context, listener, mlist);
        } else {
            listener.Err("广告配置为空");
        }
    }

    /**
     * Called by a loader with the next entry and the remainder; an empty remainder becomes null,
     * and the stored context and listener are reused.
     */
    @Override
    public void showErrOther(AdItemEntity entity, List<AdItemEntity> list) {
        if (Util.listNotEmpty(list)) {
            getAds(entity, mContext, homeGetAdListener, list);
        } else {
            getAds(entity, mContext, homeGetAdListener, null);
        }
    }

    private void getAds(AdItemEntity adItemEntity, Context context, NativeListAdListener  listener, List<AdItemEntity> list) {
        homeGetAdListener = listener;
        if (isHomeCacheTimeOut(context)) {//缓存时间是否结束
            cleanCacheAll();//清除缓存
        }
        // The com.bytedance check goes through Util.getPlatformCsj rather than comparing with
        // PLATFROM_CSJ.
        if (Util.getPlatformCsj(adItemEntity.getPlatform())) {
            // A request is made only while feedAdCacheList is empty; otherwise this call neither
            // loads nor calls the listener.
            if (feedAdCacheList == null || feedAdCacheList.size() <= 0) {
                int width = 320;
                int height = 0;
                // When the size interface is set, both width and height come from it with no
                // length check, so it must return at least two values or indexing throws; defaults
                // are 320 by 0.
                if (csjadWidthHeightInterface != null) {
                    int[] arr = csjadWidthHeightInterface.WidthHeight(CSJADWidthHeightInterface.CSJAdType.NativeExpress);
                    width = arr[0];
                    height = arr[1];
                }
                // Asks for adCount ads; results arrive in getNativeExpressAds and fallbacks in
                // showErrOther.
                new CSJTTNativeExpressAdManager(context, this).loadNativeAd(adItemEntity.getId(), adCount, 640, 320, false, AD_TYPE, list, width, height, this);
            }
        } else if (adItemEntity.getPlatform().equals(PLATFROM_GDT)) {
            if (Util.listNotEmpty(nativeViewCacheList)) {
                // Cached views are delivered with this entry's id and the cache is not cleared, so
                // repeated calls return the same views until cleanCacheAll runs.
                listener.onGDTNativeAds(nativeViewCacheList, adItemEntity.getId());
            } else {
                GDTNativeExpressNew.getInstance().showAds(context, adItemEntity.getId(), this,false,list,3,AD_TYPE,this);
            }
        } else if (adItemEntity.getPlatform().equals(PLATFROM_CSJ_IN)) {
            int width = 300;
            int height = 0;
            if (csjadWidthHeightInterface != null) {
                int[] arr = csjadWidthHeightInterface.WidthHeight(CSJADWidthHeightInterface.CSJAdType.InteractionExpress);
                width = arr[0];
                height = arr[1];
            }
            // Success passes the whole list through onCSJNativeAds, the same callback the express
            // branch uses.
            InteractionExpressAdManager.init(context).loadExpressAd(adItemEntity.getId(), width, height, new NativeExpressListener() {
                @Override
                public void getNativeExpressAds(List<TTNativeExpressAd> list, boolean isCache, String adid) {
                    homeGetAdListener.onCSJNativeAds(list, adid);
                }

                @Override
                public void onGetNativeExpressAdsError(String msg, int code) {
                    // On failure the next entry is popped from the mlist field; once it is empty
                    // the caller gets the empty-configuration message.
                    if (mlist != null && mlist.size() > 0) {
                        AdItemEntity entity = mlist.get(0);
                        mlist.remove(0);
                        getAds(entity, context, listener, mlist);
                    } else {
                        listener.Err("广告配置为空");
                    }
                }

                @Override
                public void getGDTNativeAds(List<NativeExpressADView> ads, boolean isCache, String adid) {

                }

                @Override
                public void gdtAdsClose() {

                }
            }, false, list, AD_TYPE, this);
        } else if (adItemEntity.getPlatform().equals(PLATFROM_GDT_NV)) {
            GDTNativeUnifiedADData gdtNativeUnifiedADData = new GDTNativeUnifiedADData();
            gdtNativeUnifiedADData.loadGDT_N(context, adItemEntity.getId(), new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    // The whole batch goes to the listener with the id of the entry captured in
                    // this dispatch.
                    homeGetAdListener.onGDTNativeUnifiedAd(list, adItemEntity.getId());
                }

                @Override
                public void onNoAD(AdError adError) {
                    if (mlist != null && mlist.size() > 0) {
                        AdItemEntity entity = mlist.get(0);
                        mlist.remove(0);
                        getAds(entity, context, listener, mlist);
                    } else {
                        listener.Err("广告配置为空");
                    }
                }
            });
        } else if (Util.listNotEmpty(list)) {
            // An unrecognised platform code skips to the next entry of the list parameter (not
            // mlist); with nothing left the caller gets the empty-configuration message.
            getAds(list.remove(0), context, listener, list);
        } else {
            listener.Err("广告配置为空");
        }
    }

    public void getAdToCache(Context context, int count) {
        cleanCacheAll();
        // Stamping h_a_c_t with the current time restarts the 40-minute window that
        // isHomeCacheTimeOut checks.
        AdsSpUtil.getInstance(context).setLong("h_a_c_t", System.currentTimeMillis());
    }

    //判断缓存到期时间
    public boolean isHomeCacheTimeOut(Context context) {
        // A missing stamp defaults to 0, so the difference is the whole epoch time and the check
        // reports a timeout.
        long lastTime = AdsSpUtil.getInstance(context).getLong("h_a_c_t", 0);
        // 1000 * 60 * 40 = 2,400,000 ms. Example: stamped at T, a check at T + 39 min gives
        // 2,340,000, so false; at T + 41 min it is true and the next getAds clears both caches.
        return (System.currentTimeMillis() - lastTime) > 1000 * 60 * 40;
    }

    public void cleanCacheAll() {
        feedAdCacheList.clear();
        nativeViewCacheList.clear();
    }

    @Override
    public void getNativeExpressAds(List<TTNativeExpressAd> list, boolean isCache, String adid) {
        // Cached results are dropped; a fresh load passes the whole list, not just its first ad,
        // to the listener.
        if (isCache) {

        } else {
            homeGetAdListener.onCSJNativeAds(list,adid);
        }
    }

    @Override
    public void onGetNativeExpressAdsError(String s, int i) {
        // The loaders have used up the fallback entries by now, so the listener gets Err.
        System.err.println("message  " + s + "  " + i);
        if (homeGetAdListener != null) {
            homeGetAdListener.Err(s);
        }
    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> list, boolean isCache, String adid) {
        // Same as above for express views: only fresh loads reach the listener, as the full list.
        if (isCache) {

        } else {
            homeGetAdListener.onGDTNativeAds(list, adid);
        }
    }

    @Override
    public void gdtAdsClose() {
        if (homeGetAdListener != null) {
            homeGetAdListener.AdsClose();
        }
    }

    //穿山甲模板广告监听事件
    public final static void bindAdListener(TTNativeExpressAd ad, final TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        // Static, so it reads no instance state: render failures always report type 10, and render
        // success also logs UMeng event ad_27.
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
                // The context comes from view, so view must not be null here.
                MobclickAgent.reportError(view.getContext(), "type 10 穿山甲广告渲染错误：" + msg + " code:" + code);
                expressAdInteractionListener.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                expressAdInteractionListener.onRenderSuccess(view, v, v1);
                UMengUitl.onClickEvent("ad_27");
            }
        });
        //只有下载类广告才设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // Every download callback has an empty body, so this listener records nothing about
        // download progress.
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
