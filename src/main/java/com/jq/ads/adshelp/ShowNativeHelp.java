/*
 * Loads one native or express ad for a caller-chosen slot type by trying that type's configured ad
 * entries in order until one platform returns an ad, then wraps the first ad in a NativeAdsEntity
 * for the NativeAdListener. showNativeAd reads the entry list from AdsDBHelper, takes the head and
 * hands the rest to getAds, which picks a loader by the entry's platform code. The express loaders
 * get this object both as result listener and as LoadErrListener, so their fallbacks come back
 * through showErrOther. The two inline listeners instead pop the next entry from the shared mlist
 * field themselves. bindAdListener separately wraps an express ad's interaction callbacks with
 * analytics reporting.
 */
package com.jq.ads.adshelp;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.csj.CSJTTNativeExpressAdManager;
import com.jq.ads.csj.InteractionExpressAdManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.entity.NativeAdsEntity;
import com.jq.ads.gdt.GDTNativeExpressNew;
import com.jq.ads.gdt.GDTNativeUnifiedADData;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.NativeExpressListener;
import com.jq.ads.listener.outlistener.CSJADWidthHeightInterface;
import com.jq.ads.listener.outlistener.NativeAdListener;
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

//自渲染,模板渲染广告在此类进行操作
public class ShowNativeHelp implements NativeExpressListener, LoadErrListener {
    private static ShowNativeHelp mSplashHelp;
    /**
     * Platform codes compared with AdItemEntity.getPlatform() in getAds; an entry whose code
     * matches none of these four gets no branch, so nothing is loaded and no callback fires.
     */
    private static String PLATFROM_CSJ = "1";
    private static String PLATFROM_UN = "2";
    private static String PLATFROM_CSJ_IN = "3";
    private static String PLATFROM_GDT_NV = "4";
    private int adCount;
    private Context mContext;
    /**
     * Remaining fallback entries: showNativeAd replaces it with the list from AdsDBHelper, and the
     * inline failure listeners in getAds consume it from the front.
     */
    private List<AdItemEntity> mlist = new ArrayList<>();
    /**
     * Slot type given to showNativeAd; it selects the entry list, is forwarded to the loaders, and
     * is checked against "18" and written into render-failure reports in bindAdListener.
     */
    private String type;
    private NativeAdListener nativeAdListener;

    /**
     * Optional size source for the com.bytedance express formats; when null, getAds keeps its
     * default sizes.
     */
    CSJADWidthHeightInterface csjadWidthHeightInterface;

    public void setCsjadWidthHeightInterface(CSJADWidthHeightInterface csjadWidthHeightInterface) {
        this.csjadWidthHeightInterface = csjadWidthHeightInterface;
    }

    /**
     * Builds a new helper on each call rather than returning a shared one, so every caller has its
     * own entry list, listener and type.
     */
    public static synchronized ShowNativeHelp getInstance() {
        return new ShowNativeHelp();
    }

    /**
     * Entries come in their stored order for type; the first is tried at once and the rest stay in
     * mlist as fallbacks. Example: entries [A, B, C] load A and leave mlist as [B, C]. A null or
     * empty list sends the empty-configuration message to listener without loading anything.
     */
    public void showNativeAd(Context context, NativeAdListener listener, int adCount, String type) {
        mContext = context;
        this.adCount = adCount;
        this.type = type;
        nativeAdListener = listener;
        mlist = AdsDBHelper.getFileListByType(context, type);
        if (mlist != null && mlist.size() > 0) {
            AdItemEntity entity = mlist.get(0);
            // mlist and the list passed to getAds are the same object, so this removal also
            // shortens what the loaders see.
            this.mlist.remove(0);
            getAds(entity, context, listener, mlist);
        } else {
            listener.Err("广告配置为空");
        }
    }

    /**
     * Called by a loader with the next entry to try and whatever remains; an empty remainder is
     * passed on as null, and the stored context and listener are reused because the loader does
     * not supply them.
     */
    @Override
    public void showErrOther(AdItemEntity entity, List<AdItemEntity> list) {
        if (Util.listNotEmpty(list)) {
            getAds(entity, mContext, nativeAdListener, list);
        } else {
            getAds(entity, mContext, nativeAdListener, null);
        }

    }

    /**
     * Dispatches on the entry's platform code; each branch either delivers an ad through a
     * listener or, on failure, moves on to another entry.
     */
    private void getAds(AdItemEntity adItemEntity, Context context, NativeAdListener listener, List<AdItemEntity> list) {
        nativeAdListener = listener;
        if (isFullCacheTimeOut(context)) {//缓存时间是否结束
            cleanCacheAll();//清除缓存
        }
        if (adItemEntity.getPlatform().equals(PLATFROM_CSJ)) {
            // Width is the full screen width converted from pixels to dp; only the height is taken
            // from csjadWidthHeightInterface, and its first value is ignored in this branch.
            int width = Util.px2dip(context, mContext.getResources().getDisplayMetrics().widthPixels);
            int given_height = 0;
            if (csjadWidthHeightInterface != null) {
                int[] arr = csjadWidthHeightInterface.WidthHeight(CSJADWidthHeightInterface.CSJAdType.NativeExpress);
                // The interface must return exactly two values, width then height; anything else
                // aborts with a RuntimeException instead of loading.
                if (arr == null || arr.length != 2) {
                    throw new RuntimeException("穿山甲模版广告宽度设置错误!!!!!!!!!!");
                }
                given_height = arr[1];
            }

            // Requests a single ad; the result arrives in getNativeExpressAds and, because this
            // object is also the LoadErrListener, the next entry arrives via showErrOther.
            new CSJTTNativeExpressAdManager(context, this).loadNativeAd(adItemEntity.getId(), 1, 640, 320, false, type, list, width, given_height, this);
        } else if (adItemEntity.getPlatform().equals(PLATFROM_UN)) {
            // Same wiring as the branch above: results arrive in getGDTNativeAds and fallbacks in
            // showErrOther.
            GDTNativeExpressNew.getInstance().showAds(context, adItemEntity.getId(), this, false, list, 3, type, this);
        } else if (adItemEntity.getPlatform().equals(PLATFROM_CSJ_IN)) {
            // Defaults are 280 wide and 0 high; when the size interface is set, both values come
            // from it after the same two-element check.
            int given_width = 280;
            int given_height = 0;
            if (csjadWidthHeightInterface != null) {
                int[] arr = csjadWidthHeightInterface.WidthHeight(CSJADWidthHeightInterface.CSJAdType.InteractionExpress);
                if (arr == null || arr.length != 2) {
                    throw new RuntimeException("穿山甲插屏宽度设置错误!!!!!!!!!!");
                }
                given_width = arr[0];
                given_height = arr[1];
            }
            // This listener handles its own result instead of routing it through this object;
            // success wraps the first ad as type 1, the same type as the express branch, so
            // callers handle both alike.
            InteractionExpressAdManager.init(context).loadExpressAd(adItemEntity.getId(), given_width, given_height, new NativeExpressListener() {
                @Override
                public void getNativeExpressAds(List<TTNativeExpressAd> adList, boolean isCache, String adid) {
                    NativeAdsEntity entity = new NativeAdsEntity();
                    entity.setTtNativeExpressAd(adList.get(0));
                    entity.setType(1);
                    entity.setAdid(adid);
                    nativeAdListener.onNativeAds(entity);
                }

                @Override
                public void onGetNativeExpressAdsError(String msg, int code) {
                    // On failure the next entry is popped from the mlist field, not from the list
                    // parameter; once mlist is empty the caller gets the empty-configuration
                    // message.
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
            }, false, list, type, this);
        } else if (adItemEntity.getPlatform().equals(PLATFROM_GDT_NV)) {
            // Unified ad data is delivered as type 4 holding only the first ad of the batch, and
            // no adid is set on this entity.
            GDTNativeUnifiedADData gdtNativeUnifiedADData = new GDTNativeUnifiedADData();
            gdtNativeUnifiedADData.loadGDT_N(mContext, adItemEntity.getId(), new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    NativeAdsEntity entity = new NativeAdsEntity();
                    entity.setNativeUnifiedADData(list.get(0));
                    entity.setType(4);
                    nativeAdListener.onNativeAds(entity);
                }

                @Override
                public void onNoAD(AdError adError) {
                    // Same fallback as the inline express listener: pop from mlist, or report the
                    // empty-configuration message when nothing is left.
                    if (mlist != null && mlist.size() > 0) {
                        AdItemEntity entity = mlist.get(0);
                        mlist.remove(0);
                        getAds(entity, context, listener, mlist);
                    } else {
                        listener.Err("广告配置为空");
                    }
                }
            });
        }
    }

    public void getAdToCache(Context context, int count) {
        cleanCacheAll();
    }

    public void cleanCacheAll() {
    }

    //判断缓存到期时间
    public boolean isFullCacheTimeOut(Context context) {
        // Reads the stored timestamp under key f_a_c_t; a missing value defaults to 0, so the
        // difference equals the whole epoch time and the check reports a timeout.
        long lastTime = AdsSpUtil.getInstance(context).getLong("f_a_c_t", 0);
        // 1000 * 60 * 40 = 2,400,000 ms, i.e. 40 minutes. Example: stamp at T, check at T + 41 min
        // gives 2,460,000 > 2,400,000, so true; at T + 39 min, false.
        return (System.currentTimeMillis() - lastTime) > 1000 * 60 * 40;
    }

    @Override
    public void getNativeExpressAds(List<TTNativeExpressAd> list, boolean isCache, String adid) {
        // Cached results are dropped; only a fresh load reaches the listener, as a type-1
        // NativeAdsEntity holding the first ad and its adid.
        if (isCache) {

        } else {
            if (nativeAdListener != null) {
                TTNativeExpressAd ttNativeExpressAd = list.get(0);
                NativeAdsEntity entity = new NativeAdsEntity();
                entity.setTtNativeExpressAd(ttNativeExpressAd);
                entity.setType(1);
                entity.setAdid(adid);
                nativeAdListener.onNativeAds(entity);
            }
        }
    }

    @Override
    public void onGetNativeExpressAdsError(String message, int code) {
        if (nativeAdListener != null) {
            nativeAdListener.Err(message);
        }
    }

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> list, boolean isCache, String adid) {
        // Same as the express case, except the first view is wrapped as type 2.
        if (isCache) {

        } else {
            if (nativeAdListener != null) {
                NativeExpressADView nativeExpressADView = list.get(0);
                NativeAdsEntity entity = new NativeAdsEntity();
                entity.setNativeExpressADView(nativeExpressADView);
                entity.setType(2);
                entity.setAdid(adid);
                nativeAdListener.onNativeAds(entity);
            }
        }
    }

    @Override
    public void gdtAdsClose() {
        // Close events from the express view loader are forwarded only when a listener has been
        // set.
        if (nativeAdListener != null) {
            nativeAdListener.AdsClose();
        }
    }

    //穿山甲模板广告监听事件
    public final void bindAdListener(TTNativeExpressAd ad, final TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        // Wraps the caller's listener so each event is forwarded unchanged, adding analytics on
        // show and on render failure.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                expressAdInteractionListener.onAdClicked(view, type);
            }

            @Override
            public void onAdShow(View view, int type) {
                expressAdInteractionListener.onAdShow(view, type);
                // Show events for slot type "18" also log UMeng event ad_51; all other types only
                // forward.
                if ("18".equals(ShowNativeHelp.this.type)) {
                    UMengUitl.onClickEvent("ad_51");
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failures are reported together with the slot type before the caller hears
                // of them; the context comes from view, so view must not be null.
                MobclickAgent.reportError(view.getContext(), "type " + ShowNativeHelp.this.type + " 穿山甲广告渲染错误：" + msg + " code:" + code);
                expressAdInteractionListener.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                expressAdInteractionListener.onRenderSuccess(view, v, v1);
            }
        });
        //只有下载类广告才设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // Every download callback here has an empty body, so attaching this listener records
        // nothing about download progress.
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
