/*
 * Carries the result-page ad for SpaceAdsListener.releaseSpaceLoad. adType names the platform, and
 * one of four fields holds the loaded ad: a full-screen video, an interstitial, a self-rendered
 * native ad or a template ad. Readers branch on getAdType before calling the matching getter,
 * since nothing here keeps the fields in step with adType.
 */
package com.jq.ads.entity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * 释放空间（结果页）广告：adType 为 ReleaseSpaceAdHelp 的平台代码
 */
public class SpaceAdsEntity {
    /**
     * A String platform code, so comparisons need equals rather than ==.
     */
    private String adType;
    private String adId;
    private TTFullScreenVideoAd fullVideoAd;
    private UnifiedInterstitialAD interstitialAD;
    private TTNativeAd ttNativeAd;
    private TTNativeExpressAd ttNativeExpressAd;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public TTFullScreenVideoAd getFullVideoAd() {
        return fullVideoAd;
    }

    public void setFullVideoAd(TTFullScreenVideoAd fullVideoAd) {
        this.fullVideoAd = fullVideoAd;
    }

    public UnifiedInterstitialAD getInterstitialAD() {
        return interstitialAD;
    }

    public void setInterstitialAD(UnifiedInterstitialAD interstitialAD) {
        this.interstitialAD = interstitialAD;
    }

    public void setTtNativeAd(TTNativeAd ttNativeAd) {
        this.ttNativeAd = ttNativeAd;
    }

    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    /**
     * Writes the same field as setTtNativeExpressAd, so whichever of the two setters runs last
     * decides the value.
     */
    public void setTTNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }
}
