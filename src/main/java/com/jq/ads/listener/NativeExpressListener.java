/*
 * Has the same shape as FeedAdsListener, but for template ads: TTNativeExpressAd or
 * NativeExpressADView lists with a from-cache flag and slot id, an error with code, or
 * gdtAdsClose.
 */
package com.jq.ads.listener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * 模板广告（穿山甲模板/插屏，广点通模板）回调
 */
public interface NativeExpressListener {
    void getNativeExpressAds(List<TTNativeExpressAd> list, boolean isCache, String adId);

    void onGetNativeExpressAdsError(String msg, int code);

    void getGDTNativeAds(List<NativeExpressADView> list, boolean isCache, String adId);

    void gdtAdsClose();
}
