/*
 * Receives one result-page load as a full-screen video, an interstitial or a TTNativeAd list, each
 * with a from-cache flag and slot id. Separate calls report an interstitial closing, a failure
 * with code, and a full-screen video finishing its cache.
 */
package com.jq.ads.listener;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.List;

/**
 * 全屏视频、插屏广告回调
 */
public interface ReleaseSpaceListener {
    void getFullScreenAds(TTFullScreenVideoAd ad, boolean isCache, String adId);

    void getInterstitialAds(UnifiedInterstitialAD ad, boolean isCache, String adId);

    void getTTNativeAds(List<TTNativeAd> ads, boolean isCache, String adId);

    void InterstitialAdsClosed();

    void onGetFullScreenAdsError(String msg, int code);

    void onFullScreenCached();

    void onGDTFullScreenCached();
}
