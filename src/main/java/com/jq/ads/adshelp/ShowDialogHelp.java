/*
 * Requests one template ad for a dialog, ad type "7", by taking configured entries from
 * AdsDBHelper in order and dispatching each on its platform code to a CSJ native express loader, a
 * GDT native express loader or a CSJ banner loader, skipping entries whose code matches none of
 * these. The instance is the loaders' listener: live results are wrapped in a NativeAdsEntity
 * typed 1 for CSJ or 2 for GDT and passed to the caller's NativeAdListener, and load errors go
 * straight to its Err. Optional setters for size and for the calling screen (`from`) need to be
 * called before showNativeAd; the size setter changes the requested dimensions, and `from` decides
 * which Umeng events getUmengPointInterface sends.
 */
package com.jq.ads.adshelp;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.csj.CSJBannerAdsManager;
import com.jq.ads.csj.CSJTTNativeExpressAdManager;
import com.jq.ads.db.AdsDBHelper;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.entity.NativeAdsEntity;
import com.jq.ads.gdt.GDTNativeExpressNew;
import com.jq.ads.listener.BannerCacheListener;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.NativeExpressListener;
import com.jq.ads.listener.outlistener.CSJADWidthHeightInterface;
import com.jq.ads.listener.outlistener.NativeAdListener;
import com.jq.ads.sp.AdsSpUtil;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*
 * 弹窗广告（AD_TYPE 7），按配置顺序依次请求各平台广告
 */
public class ShowDialogHelp implements NativeExpressListener, LoadErrListener, BannerCacheListener {


    private static ShowDialogHelp mSplashHelp;
    /**
     * Set by showNativeAd and read by showErrOther, so a retry needs showNativeAd to have run
     * first.
     */
    private Context mContext;

    /**
     * Reset on every getAds call; all result and error callbacks report through it.
     */
    private NativeAdListener nativeAdListener;
    private List<AdItemEntity> mlist = new ArrayList<>();


    private int adCount;

    /**
     * Platform codes compared with AdItemEntity.getPlatform(); "3" is matched as a literal in
     * getAds.
     */
    private static String PLATFROM_CSJ = "1";
    private static String PLATFROM_UN = "2";

    /**
     * Key for the DB lookup, passed to every loader and included in the render-error report.
     */
    private static String AD_TYPE = "7";

    /**
     * Optional; when it returns exactly two values they replace the default size for platforms "1"
     * and "3".
     */
    CSJADWidthHeightInterface csjadWidthHeightInterface;

    public void setCsjadWidthHeightInterface(CSJADWidthHeightInterface csjadWidthHeightInterface) {
        this.csjadWidthHeightInterface = csjadWidthHeightInterface;
    }

    /**
     * Compared by exact string match in getUmengPointInterface to choose which analytics events
     * fire.
     */
    public String from;

    /**
     * Returns this so it can be chained before showNativeAd.
     */
    public ShowDialogHelp setFrom(String from) {
        this.from = from;
        return this;
    }

    /**
     * A new instance is returned on every call, so `from`, the size interface and the listener
     * belong to that instance only.
     */
    public static synchronized ShowDialogHelp getInstance() {
        return new ShowDialogHelp();
    }

    public void showNativeAd(Context cxt, NativeAdListener listener, int count) {

        this.mContext = cxt;
        this.adCount = count;

        mlist = AdsDBHelper.getFileListByType(cxt, AD_TYPE);
        // A null or empty configuration ends the request at once with Err, without calling any
        // loader.
        if (mlist != null && mlist.size() > 0) {
            AdItemEntity adItemEntity = mlist.get(0);
            mlist.remove(0);

            // The first entry is removed before loading, so the remaining list handed on holds
            // only the fallbacks.
            getAds(adItemEntity, cxt, listener, mlist);
        } else {
            listener.Err("广告配置为空");
        }


    }

    /**
     * Retries the given entry with the stored context and listener; an empty remaining list is
     * passed on as null.
     */
    @Override
    public void showErrOther(AdItemEntity adItemEntity, List<AdItemEntity> olist) {

        if (Util.listNotEmpty(olist)) {
            getAds(adItemEntity, mContext, nativeAdListener, olist);
        } else {

            getAds(adItemEntity, mContext, nativeAdListener, null);
        }
    }

    private void getAds(AdItemEntity adItemEntity, Context cxt, NativeAdListener listener, List<AdItemEntity> list) {

        // Stored before the branch so that asynchronous callbacks, and retries through
        // showErrOther, reach this caller.
        nativeAdListener = listener;

        //缓存过期则清空
        if (isFullCacheTimeOut(cxt)) {
            cleanCacheAll();
        }

        // Platform "1" calls equals on getPlatform(), so a null platform throws here. The "2" and
        // "3" checks put the constant first, so null falls through. Any unmatched platform is
        // skipped for the next entry, and ends in Err when none is left.
        if (adItemEntity.getPlatform().equals(PLATFROM_CSJ)) {
            CSJTTNativeExpressAdManager nativeExpressAdManager = new CSJTTNativeExpressAdManager(cxt, this);

            // Supplies the Umeng hooks, which depend on the current value of `from`.
            nativeExpressAdManager.setUmengPointInterface(getUmengPointInterface());

            // Defaults to width 280 and height 0; an interface answer of {300, 200} gives 300 and
            // 200, while a null array or one of any other length keeps the defaults.
            int width = 280;
            int height = 0;
            if (csjadWidthHeightInterface != null) {
                int[] widthheight = csjadWidthHeightInterface.WidthHeight(CSJADWidthHeightInterface.CSJAdType.NativeExpress);
                if (widthheight != null && widthheight.length == 2) {
                    width = widthheight[0];
                    height = widthheight[1];
                }
            }

            // This instance receives both the results and the errors of this load.
            nativeExpressAdManager.loadNativeAd(adItemEntity.getId(), 1, 640, 320, false, AD_TYPE, list, width, height, this);

        } else if (PLATFROM_UN.equals(adItemEntity.getPlatform())) {

            // This instance is passed twice, as the result listener and as the error listener.
            GDTNativeExpressNew.getInstance()
                    .setUmengPointInterface(getUmengPointInterface())
                    .showAds(cxt, adItemEntity.getId(), this, false, list, 3,
                            AD_TYPE, this);

        }else if("3".equals(adItemEntity.getPlatform())){

            // Same size rule as platform "1".
            int width = 280;
            int height = 0;
            if (csjadWidthHeightInterface != null) {
                int[] widthheight = csjadWidthHeightInterface.WidthHeight(CSJADWidthHeightInterface.CSJAdType.NativeExpress);
                if (widthheight != null && widthheight.length == 2) {
                    width = widthheight[0];
                    height = widthheight[1];
                }
            }
            // The banner result arrives through cacheList (BannerCacheListener), and errors
            // through loadErr.
            CSJBannerAdsManager.init(cxt).loadBannerAd(adItemEntity.getId(),
                    450,
                    128,
                    this, false, 1, list,width,height,this,AD_TYPE);

        } else if (Util.listNotEmpty(list)) {
            // Skips an unrecognised entry and tries the next; with [A with code "5", B with code
            // "2"], A is dropped and B loads through GDT.
            getAds(list.remove(0), cxt, listener, list);
        } else {
            listener.Err("广告配置为空");
        }


    }

    /**
     * 清空广告缓存
     *
     * @param context
     */
    public void getAdToCache(Context context, int count) {
        // Only clears; no ad is requested here.
        cleanCacheAll();

    }

    public void cleanCacheAll() {

    }

    /**
     * 2400000 ms is 40 minutes; with no stored "f_a_c_t" value ct is 0, so the check reports
     * expiry.
     */
    public boolean isFullCacheTimeOut(Context context) {
        long ct = AdsSpUtil.getInstance(context).getLong("f_a_c_t", 0L);
        long difference = System.currentTimeMillis() - ct;
        // 缓存有效期 40 分钟
        if (difference > 2400000L) {
            return true;
        } else {
            return false;
        }
    }


    //  **************************  穿山甲模版广告  ************************************************


    @Override
    public void getNativeExpressAds(List<TTNativeExpressAd> list, boolean isCache, String adid) {
        // Writes to standard error on every callback.
        System.err.println("wxxxxx  getNativeExpressAds  " + isCache);

        // Cached results are dropped; a live one delivers only the first ad, typed 1, and an empty
        // list throws.
        if (!isCache) {
            TTNativeExpressAd nativeAd = list.get(0);
            NativeAdsEntity nativeAdsEntity = new NativeAdsEntity();
            nativeAdsEntity.setTtNativeExpressAd(nativeAd);
            nativeAdsEntity.setType(1);
            nativeAdsEntity.setAdid(adid);

            nativeAdListener.onNativeAds(nativeAdsEntity);
        }
    }

    @Override
    public void onGetNativeExpressAdsError(String msg, int code) {
        System.err.println("wxxxxx  onGetNativeExpressAdsError  " + msg + "     " + code);

        // Errors are passed straight to the caller, with no fallback to the remaining entries
        // here.
        nativeAdListener.Err(msg);


    }

    // ********************************** 广点通 模版广告 *****************************

    @Override
    public void getGDTNativeAds(List<NativeExpressADView> list, boolean isCache, String adid) {

        // Cached results are dropped; a live one delivers the first view, typed 2.
        if (!isCache) {
            NativeExpressADView adView = list.get(0);
            NativeAdsEntity nativeAdsEntity = new NativeAdsEntity();
            nativeAdsEntity.setNativeExpressADView(adView);
            nativeAdsEntity.setType(2);
            nativeAdsEntity.setAdid(adid);

            nativeAdListener.onNativeAds(nativeAdsEntity);
        }


    }

    @Override
    public void gdtAdsClose() {
        // Forwards a GDT ad close to the caller.
        nativeAdListener.AdsClose();
    }

    /**
     * A new instance is built on each call. Events depend on `from` exactly matching one of the
     * two activity names; any other value, including null, sends nothing. requestSuccss reports
     * only plat 1, and requestFail reports nothing for plat 1.
     */
    private UmengPointInterface getUmengPointInterface() {
        return new UmengPointInterface() {
            @Override
            public void allRequest(int plat) { // 1穿山甲 2广点通
                // For example, from "SoftwareManagerActivity" with plat 2 counts "ad_46"; any plat
                // other than 1 takes the second event of the pair.
                if ("NotificationManagerActivity".equals(from)) {
                    if (plat == 1) {
                        UMengUitl.onClickEvent("ad_37");
                    } else {
                        UMengUitl.onClickEvent("ad_40");
                    }
                } else if ("SoftwareManagerActivity".equals(from)) {
                    if (plat == 1) {
                        UMengUitl.onClickEvent("ad_43");
                    } else {
                        UMengUitl.onClickEvent("ad_46");
                    }
                }

            }

            @Override
            public void requestSuccss(int plat) {
                if ("NotificationManagerActivity".equals(from)) {
                    if (plat == 1) {
                        UMengUitl.onClickEvent("ad_38");
                    }
                } else if ("SoftwareManagerActivity".equals(from)) {
                    if (plat == 1) {
                        UMengUitl.onClickEvent("ad_44");
                    }
                }

            }

            @Override
            public void requestFail(int plat) {
                if ("NotificationManagerActivity".equals(from)) {
                    if (plat == 1) {

                    } else {
                        UMengUitl.onClickEvent("ad_41");
                    }
                } else if ("SoftwareManagerActivity".equals(from)) {
                    if (plat == 1) {

                    } else {
                        UMengUitl.onClickEvent("ad_47");
                    }
                }

            }

            // Called from bindAdListener with plat 1 each time a CSJ ad is shown.
            @Override
            public void showSuccss(int plat) {//1穿山甲  2广点通
                if ("NotificationManagerActivity".equals(from)) {
                    if (plat == 1) {
                        UMengUitl.onClickEvent("ad_39");
                    } else {
                        UMengUitl.onClickEvent("ad_42");
                    }
                } else if ("SoftwareManagerActivity".equals(from)) {
                    if (plat == 1) {
                        UMengUitl.onClickEvent("ad_45");
                    } else {
                        UMengUitl.onClickEvent("ad_48");
                    }
                }

            }
        };
    }

    @Override
    public void cacheList(List<TTNativeExpressAd> list, boolean isCache, String adid) {

        // Whatever isCache is, the first banner ad is delivered typed 1, the same as a native
        // express ad; an empty list throws.
        TTNativeExpressAd nativeAd = list.get(0);
        NativeAdsEntity nativeAdsEntity = new NativeAdsEntity();
        nativeAdsEntity.setTtNativeExpressAd(nativeAd);
        nativeAdsEntity.setType(1);
        nativeAdsEntity.setAdid(adid);
        nativeAdListener.onNativeAds(nativeAdsEntity);

    }

    @Override
    public void loadErr(String msg, int code) {
        // The message and the code are joined with one space, so "x" and 5 give "x 5".
        nativeAdListener.Err(msg + " " + code);
    }


    /**
     * Four analytics hooks keyed by platform, handed to the loaders through
     * setUmengPointInterface.
     */
    public interface UmengPointInterface {
        void allRequest(int plat);

        void requestSuccss(int plat);

        void requestFail(int plat);

        void showSuccss(int plat);
    }


    //绑定csj 穿山甲模版数据
    public final void bindAdListener(TTNativeExpressAd ad,
                                     TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        // Each event is forwarded to the caller's listener; a render failure is also reported to
        // Umeng together with AD_TYPE.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                expressAdInteractionListener.onAdClicked(view, type);
            }

            @Override
            public void onAdShow(View view, int type) {
                expressAdInteractionListener.onAdShow(view, type);

                // A new hook object is built on each show, so it uses whatever `from` holds at
                // that moment.
                getUmengPointInterface().showSuccss(1); //友盟点
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                MobclickAgent.reportError(view.getContext(), " type: " + AD_TYPE+ "  穿山甲 弹窗广告渲染错误："+ msg + " code:" + code);
                expressAdInteractionListener.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                expressAdInteractionListener.onRenderSuccess(view, width, height);

            }
        });

        // 4: 下载类广告
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Ads that are not download-type get no download listener.
            return;
        }
        // Every download callback is left empty.
        ad.setDownloadListener(new TTAppDownloadListener() {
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


}
