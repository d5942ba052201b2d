/*
 * Outward list callback with one method per ad kind, two for each platform: TTNativeExpressAd and
 * TTFeedAd lists, and NativeExpressADView and NativeUnifiedADData lists, each with its slot id. It
 * also reports an error message or a close.
 */
package com.jq.ads.listener.outlistener;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

/**
 * 原生广告列表回调
 */
public interface NativeListAdListener {
    void onCSJNativeAds(List<TTNativeExpressAd> list, String adId);

    void onCSJFeedAds(List<TTFeedAd> list, String adId);

    void onGDTNativeAds(List<NativeExpressADView> list, String adId);

    void onGDTNativeUnifiedAd(List<NativeUnifiedADData> list, String adId);

    void Err(String msg);

    void AdsClose();
}
