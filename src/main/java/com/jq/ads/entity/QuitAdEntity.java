/*
 * Carries one ad for FeedOrInterstitialAdListener.onAdLoaded, which may be a template ad, a
 * UnifiedInterstitialAD or a TTFullScreenVideoAd. type records which platform produced it.
 */
package com.jq.ads.entity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * 信息流或插屏广告：type 为所用平台代码
 */
public class QuitAdEntity {
    /**
     * A String code, unlike the int type of NativeAdsEntity, so it must be compared with equals,
     * as Util.getPlatformCsj does.
     */
    private String type;
    private String adId;
    /**
     * Named ttFeedAd but typed as the template TTNativeExpressAd, and getTtFeedAd returns this
     * same object.
     */
    private TTNativeExpressAd ttFeedAd;
    private UnifiedInterstitialAD unifiedInterstitialAD;
    private TTFullScreenVideoAd ttFullScreenVideoAd;

    public void setType(String type) {
        this.type = type;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public TTNativeExpressAd getTtFeedAd() {
        return ttFeedAd;
    }

    public void setTtFeedAd(TTNativeExpressAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    public void setUnifiedInterstitialAD(UnifiedInterstitialAD unifiedInterstitialAD) {
        this.unifiedInterstitialAD = unifiedInterstitialAD;
    }

    public void setTtFullScreenVideoAd(TTFullScreenVideoAd ttFullScreenVideoAd) {
        this.ttFullScreenVideoAd = ttFullScreenVideoAd;
    }
}
