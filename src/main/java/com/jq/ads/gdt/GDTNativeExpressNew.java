/*
 * Loads GDT native express ads for one placement and reports their life cycle. showAds stores the
 * caller's context, fallback list, cache flag and type, then refreshAd builds a NativeExpressAD
 * whose anonymous listener reads that stored state. Loaded views go to the NativeExpressListener.
 * A load or render failure hands the head of the fallback list to the LoadErrListener, or reports
 * the error when the list is empty. The type string selects which analytics event fires at
 * request, failure and exposure, and exposures and clicks are also posted to the server through
 * HttpRequest.
 */
package com.jq.ads.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jq.ads.adshelp.ShowDialogHelp;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.http.HttpRequest;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.NativeExpressListener;
import com.jq.ads.sp.InitSp;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 广点通.
 */

public class GDTNativeExpressNew {
    /**
     * Holds the loader built by the latest refreshAd; each new request replaces it.
     */
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private static GDTNativeExpressNew mInstance;
    /**
     * Same list object the caller passed in; each failure callback removes its head entry, so the
     * caller's list shrinks by one per fallback.
     */
    private List<AdItemEntity> mlist;
    private Context mContext;
    /**
     * Echoed back to the listener in getGDTNativeAds together with the loaded views and the adid.
     */
    private boolean cache;
    /**
     * Placement code compared against string constants in refreshAd and in the callbacks to choose
     * analytics events; for "7" the events go to umengPointInterface instead of UMengUitl.
     */
    private String type;

    /**
     * Must be set through setUmengPointInterface before a load with type "7", because that branch
     * calls it directly at request, failure and exposure.
     */
    ShowDialogHelp.UmengPointInterface umengPointInterface;

    /**
     * Returns a new object on every call, so each load keeps its own list, type and listener
     * state.
     */
    public static synchronized GDTNativeExpressNew getInstance() {
        return new GDTNativeExpressNew();
    }

    /**
     * Stores the fields that the callbacks read later, then starts the request for count ads.
     */
    public void showAds(
            Context activity, String adid, NativeExpressListener nativeExpressListener, boolean cache, List<AdItemEntity> mList,
            int count, String type, LoadErrListener mLoadErrListener) {
        Log.i("InfoStreamView", "showAds:----Start-----   ");
        mContext = activity;
        this.mlist = mList;
        this.cache = cache;
        this.type = type;
        refreshAd(activity, adid, count, nativeExpressListener, mLoadErrListener);
    }

    private void refreshAd(final Context context, final String adid, final int count, final NativeExpressListener listener, final LoadErrListener loadErrListener) {
        try {
            Log.i("InfoStreamView", "refreshAd:----Start-----   ");

            // Request-stage event chosen by type: for example, type "3" fires "ad_16" here,
            // "ad_17" on failure and "ad_18" on exposure. Type "17" has only this request event,
            // and any other type fires none.
            if (type.equals("2")) {
                UMengUitl.onClickEvent("ad_10");
            } else if (type.equals("3")) {
                UMengUitl.onClickEvent("ad_16");
            } else if (type.equals("10")) {
                UMengUitl.onClickEvent("ad_28");
            } else if (type.equals("7")) {
                umengPointInterface.allRequest(2);
            } else if (type.equals("18")) {
                UMengUitl.onClickEvent("ad_52");
            } else if (type.equals("20")) {
                UMengUitl.onClickEvent("ad_58");
            } else if ("17".equals(type)) {
                UMengUitl.onClickEvent("ad_80");
            }

            String gdtAppid = GDTADiDConstants.getGdtAppid(context);
            // With no GDT app id configured, the method returns before any request is made and
            // neither listener is called.
            if (TextUtils.isEmpty(gdtAppid)) {
                return;
            }

            // The anonymous listener captures context, adid and the two listener arguments, but it
            // reads mlist, cache and type from the fields when each callback runs, so a later
            // showAds on the same object changes what a pending callback sees.
            nativeExpressAD = new NativeExpressAD(context, getMyADSize(), gdtAppid, adid, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    final String error = String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                            adError.getErrorCode(), adError.getErrorMsg());
                    System.err.println("wxxxxx  " + error);
                    Log.i("InfoStreamView", error);
                    MobclickAgent.reportError(context, type + " adid:" + adid + " 广点通 请求失败：" + adError.getErrorMsg() + " " + adError.getErrorCode());//上传错误信息

                    // When Util.listNotEmpty(mlist) holds, the head entry is removed from the
                    // caller's list and passed with the remainder to loadErrListener, which tries
                    // the next source. Otherwise listener gets the error with code 0.
                    if (Util.listNotEmpty(mlist)) {
                        AdItemEntity remove = mlist.get(0);
                        mlist.remove(0);
                        loadErrListener.showErrOther(remove, mlist);
                    } else {
                        if (listener != null) {
                            listener.onGetNativeExpressAdsError(adError.getErrorMsg(), 0);
                        }
                    }
                    // Failure codes are the request codes plus one (ad_10 to ad_11, ad_52 to
                    // ad_53); type "7" reports requestFail(2) and type "17" has no failure event.
                    if (type.equals("2")) {
                        UMengUitl.onClickEvent("ad_11");
                    } else if (type.equals("3")) {
                        UMengUitl.onClickEvent("ad_17");
                    } else if (type.equals("10")) {
                        UMengUitl.onClickEvent("ad_29");
                    } else if (type.equals("7")) {
                        umengPointInterface.requestFail(2);
                    } else if (type.equals("18")) {
                        UMengUitl.onClickEvent("ad_53");
                    } else if (type.equals("20")) {
                        UMengUitl.onClickEvent("ad_59");
                    }
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    Log.i("InfoStreamView", adList.size() + "");
                    if (listener != null) {
                        // The loaded views are handed over as they are; nothing in this class
                        // renders them or adds them to a layout.
                        listener.getGDTNativeAds(adList, cache, adid);
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {
                    MobclickAgent.reportError(context, type + " adid:" + adid + " 广点通 渲染失败：");
                    System.err.println("wxxxxx  " + "渲染失败");
                    // Same fallback as onNoAD, but with a fixed message and without the
                    // type-specific failure event.
                    if (Util.listNotEmpty(mlist)) {
                        AdItemEntity remove = mlist.get(0);
                        mlist.remove(0);
                        loadErrListener.showErrOther(remove, mlist);
                    } else {
                        if (listener != null) {
                            listener.onGetNativeExpressAdsError("渲染失败", 0);
                        }
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                }

                @Override
                public void onADExposure(NativeExpressADView adView) {
                    // Exposure codes are the request codes plus two; for example, type "2" goes
                    // from "ad_10" at request to "ad_12" here.
                    if (type.equals("2")) {
                        UMengUitl.onClickEvent("ad_12");
                    } else if (type.equals("3")) {
                        UMengUitl.onClickEvent("ad_18");
                    } else if (type.equals("10")) {
                        UMengUitl.onClickEvent("ad_30");
                    } else if (type.equals("7")) {
                        umengPointInterface.showSuccss(2);
                    } else if (type.equals("18")) {
                        UMengUitl.onClickEvent("ad_54");
                    } else if (type.equals("20")) {
                        UMengUitl.onClickEvent("ad_60");
                    }
                    // Posts event "2" for an exposure, and the click handler below posts "1" with
                    // the same adid. The channel here comes from getChannal(context), while the
                    // click reads InitSp.CHANNAL with an empty default.
                    HttpRequest.getInstance(mContext).requestEvent2Service(
                            InitSp.getInstance(context).getChannal(context),
                            adid, "2");
                }

                @Override
                public void onADClicked(NativeExpressADView adView) {
                    HttpRequest.getInstance(mContext).requestEvent2Service(
                            InitSp.getInstance(context).getString(InitSp.CHANNAL, ""),
                            adid, "1");
                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    listener.gdtAdsClose();
                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView adView) {
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {
                }
            });
            // Video ads in the result are set to play muted under autoplay policy 1.
            nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(true).build());
            nativeExpressAD.setMaxVideoDuration(0);
            nativeExpressAD.setVideoPlayPolicy(1); //本次拉回的视频广告，在用户看来是否为自动播放的。
            // Asks for count ads in one request; the resulting views arrive as one list in
            // onADLoaded.
            nativeExpressAD.loadAD(count);
        } catch (NumberFormatException e) {

        }
    }

    /**
     * FULL_WIDTH with AUTO_HEIGHT makes the ad take the container's width, with its height
     * following the content.
     */
    private ADSize getMyADSize() {
        return new ADSize(
                ADSize.FULL_WIDTH,
                ADSize.AUTO_HEIGHT);
    }

    /**
     * Returns this so the call can be chained between getInstance() and showAds.
     */
    public GDTNativeExpressNew setUmengPointInterface(ShowDialogHelp.UmengPointInterface umengPointInterface) {
        this.umengPointInterface = umengPointInterface;
        return this;
    }
}
