/*
 * Requests one template interaction ad at the given width and height in dp. The loaded list goes
 * to a NativeExpressListener along with the cache flag and code id. The TTAdNative used for
 * requests is static and created in init, so every instance uses the one from the latest init
 * call. Each instance keeps its own Context for error reports. On failure the next entry of the
 * caller's fallback list goes to loadErrListener; once none are left, the error goes to the
 * listener. adType selects which UMeng events are logged at request and at load.
 */
package com.jq.ads.csj;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jq.ads.entity.AdItemEntity;
import com.jq.ads.listener.LoadErrListener;
import com.jq.ads.listener.NativeExpressListener;
import com.jq.ads.utils.UMengUitl;
import com.jq.ads.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 插屏和模板广告
 **/
public class InteractionExpressAdManager {
    /**
     * Replaced on every init, so loadExpressAd on an older instance uses the native client built
     * from the newest Context.
     */
    private static TTAdNative mTTAdNative;
    private static TTNativeExpressAd mTTAd;
    Context context;

    /**
     * Must run before loadExpressAd, which dereferences the static mTTAdNative that this sets.
     */
    public static InteractionExpressAdManager init(Context context) {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        InteractionExpressAdManager interactionExpressAdManager = new InteractionExpressAdManager();
        interactionExpressAdManager.context = context;
        return interactionExpressAdManager;
    }

    /**
     * 加载插屏广告
     */
    public void loadExpressAd(final String codeId, float expresssW, float expressH, final NativeExpressListener listener, final boolean isCache, final List<AdItemEntity> dates, final String adType, final LoadErrListener loadErrListener) {
        // Type "33" logs no event here. Type "9" logs a request event but gets no matching load
        // event below.
        if ("19".equals(adType)) {//首页插屏
            UMengUitl.onClickEvent("ad_61"); //插屏只有这个请求事件
        } else if ("33".equals(adType)) {//广告插屏广告
            //班车插屏广告请求
        } else if ("30".equals(adType)) {//热门视频插屏
            UMengUitl.onClickEvent("ad_72");
        } else if ("31".equals(adType)) {//网络优化插屏
            UMengUitl.onClickEvent("ad_78");
        } else if ("9".equals(adType)) {
            UMengUitl.onClickEvent("ad_70");
        }
        //step4:创建feed广告请求类型参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(expresssW, expressH) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(600, 900)//这个参数设置即可，不影响模板广告的size
                .build();
        Log.i("TTFeedAds", expresssW + " ——————" + expressH);
        //step5:请求广告，调用feed广告异步请求接口，加载到广告后，拿到广告素材自定义渲染
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                MobclickAgent.reportError(context, " type: " + adType + " 穿山甲 广告请求错误：" + message + " code:" + code);
                Log.i("TTFeedAds", message + code);
                // On a true result the head of dates is removed and passed on as the next source.
                // Every adType forwards to the same loadErrListener. loadErrListener is not
                // null-checked.
                if (Util.listNotEmpty(dates)) {
                    AdItemEntity data = dates.get(0);
                    dates.remove(0);
                    if ("19".equals(adType)) {//首页插屏
                        loadErrListener.showErrOther(data, dates);
                    } else if ("9".equals(adType)) {//首页插屏
                        loadErrListener.showErrOther(data, dates);
                    } else if ("30".equals(adType)) {//热门视频插屏
                        loadErrListener.showErrOther(data, dates);
                    } else if ("31".equals(adType)) {//网络优化插屏
                        loadErrListener.showErrOther(data, dates);
                    } else if ("18".equals(adType) || "17".equals(adType)) {//div
                        loadErrListener.showErrOther(data, dates);
                    } else if ("20".equals(adType)) {//消耗太快二屏视频广告
                        loadErrListener.showErrOther(data, dates);
                    } else if ("10".equals(adType)) {//音频 或者视频
                        loadErrListener.showErrOther(data, dates);
                    } else if ("3".equals(adType)) {
                        loadErrListener.showErrOther(data, dates);
                    } else if ("33".equals(adType)) {//班车广告
                        loadErrListener.showErrOther(data, dates);
                    } else {
                        loadErrListener.showErrOther(data, dates);
                    }
                } else {
                    // Reached only when dates is null or empty, so the SDK error surfaces only
                    // after all fallbacks are used up.
                    if (null != listener) {
                        listener.onGetNativeExpressAdsError(message, code);
                    }

                }
            }

            //Feed广告加载成功回调
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result returns without calling listener or loadErrListener, so
                // the caller gets no callback for that request.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                if ("19".equals(adType)) {//首页插屏
                    UMengUitl.onClickEvent("ad_62");//插屏只有这个请求事件
                } else if ("33".equals(adType)) {//广告插屏广告
                    //班车插屏广告请求
                } else if ("30".equals(adType)) {//热门视频插屏
                    UMengUitl.onClickEvent("ad_73");
                } else if ("31".equals(adType)) {//网络优化插屏
                    UMengUitl.onClickEvent("ad_79");//插屏只有这个请求事件
                }
                // Passes the whole list, not just the first ad, together with the cache flag and
                // code id given to this call.
                if (null != listener) {
                    listener.getNativeExpressAds(ads, isCache, codeId);
                }

            }
        });
    }

}
