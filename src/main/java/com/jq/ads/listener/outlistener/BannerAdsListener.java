/*
 * Outward banner callback: one template ad or one NativeExpressADView with its slot id, an error
 * with code, or a close.
 */
package com.jq.ads.listener.outlistener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * banner广告回调
 */
public interface BannerAdsListener {
    void getBannerAds(TTNativeExpressAd ad, String adId);

    void getNativeAds(NativeExpressADView view, String adId);

    void onGetBannerError(String msg, int code);

    void onAdClose();
}
