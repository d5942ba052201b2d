/*
 * Requests one native interaction ad for a code id and hands the resulting TTNativeAd list to a
 * ReleaseSpaceListener. The class keeps one shared instance, but each init call rebuilds the
 * static TTAdNative from the given Context. Failures walk the caller's fallback list. A request
 * error routes the next entry, by its type, to one of three helper singletons. An empty load
 * result passes the next entry to loadErrListener. With no entries left, releaseSpaceListener gets
 * the error.
 */
package com.jq.ads.csj;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.jq.ads.adshelp.ReleaseSpaceAdHelp;
import com.jq.ads.adshelp.ShowAppDialogAdHelp;
import com.jq.ads.adshelp.ShowVidioListAdHelp;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.ReleaseSpaceListener;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;

import java.util.List;

/**
 * 插屏广告
 **/
public class NativeDialogAdvManager {
    private final static String TAG = "NativeDialog";
    private static NativeDialogAdvManager instance = null;
    private static TTAdNative mTTAdNative;

    private NativeDialogAdvManager() {
    }

    /**
     * Returns the same instance every time; only mTTAdNative changes, so loads started after this
     * use the newest Context.
     */
    public static NativeDialogAdvManager init(Context context) {
        if (instance == null) {
            instance = new NativeDialogAdvManager();
        }
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        mTTAdNative = ttAdManager.createAdNative(context);
        return instance;
    }


    public void loadInteractionAd(final String codeId, final ReleaseSpaceListener releaseSpaceListener, final boolean isCache, final List<AdItemEntity> dates, final LoadErrListener loadErrListener, final String type) {
        //先加载图文信息流类型的(插屏图片)
        if (type.equals("4"))
            UMengUitl.onClickEvent("ad_19");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)//这个参数设置即可，不影响模板广告的size
                .setAdCount(1) //请求广告数量为1到3条
                .setNativeAdType(2) //请求原生广告时候，请务必调用该方法，设置参数为TYPE_BANNER或TYPE_INTERACTION_AD
                .build();
        //step6:注册交互(插屏)广告加载监听
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError:   加载插屏广告失败code      " + code);
                Log.i(TAG, "onError:   加载插屏广告失败msg      " + message);
                // The head entry is removed before dispatch, so with [A, B] the helper gets A and
                // [B]. Routing follows the entry's own type, not the type argument. An entry whose
                // type is not "4", "30" or "31" is removed with no further call.
                if (Util.listNotEmpty(dates)) {
                    AdItemEntity data = dates.get(0);
                    dates.remove(0);
                    if (data.getType().equals("4")) {//首页插屏
                        ReleaseSpaceAdHelp.getInstance().showErrOther(data,dates);
                    }else if (data.getType().equals("30")) {//热门视频广告
                        ShowVidioListAdHelp.getInstance().showErrOther(data,dates);
                    } else if (data.getType().equals("31")) {//移动网络优化广告
                        ShowAppDialogAdHelp.getInstance().showErrOther(data,dates);
                    }
                } else {
                    // The SDK error reaches releaseSpaceListener only when the fallback list is
                    // null or empty.
                    if (null != releaseSpaceListener) {
                        releaseSpaceListener.onGetFullScreenAdsError(message, code);
                    }
                }
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A null or empty result is handled like a null first ad, falling back to the next
                // entry or reporting "空" with code -1.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    if (Util.listNotEmpty(dates)) {
                        AdItemEntity data = dates.get(0);
                        dates.remove(0);
                        loadErrListener.showErrOther(data,dates);
                    } else {
                        if (null != releaseSpaceListener) {
                            releaseSpaceListener.onGetFullScreenAdsError("空", -1);
                        }
                    }
                    return;
                }

                // For type "4" both the load event and the show event are logged at load time.
                if (type.equals("4")) {
                    UMengUitl.onClickEvent("ad_20");
                    UMengUitl.onClickEvent("ad_21");
                }


                // The full list is passed on with the original cache flag and code id.
                if (null != releaseSpaceListener) {
                    releaseSpaceListener.getTTNativeAds(ads, isCache, codeId);

                }
            }
        });

    }
}
