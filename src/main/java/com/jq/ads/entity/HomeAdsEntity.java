/*
 * Carries one home-page ad to FeedOrNativeAdListener.onHomeLoaded. It has a slot for a TTFeedAd
 * and a slot for a NativeExpressADView, each filled through its own setter, plus the slot id.
 */
package com.jq.ads.entity;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 信息流或原生广告
 */
public class HomeAdsEntity {
    private String adid;
    private TTFeedAd ttFeedAd;
    private NativeExpressADView nativeExpressADView;

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setTtFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    public void setNativeExpressADView(NativeExpressADView nativeExpressADView) {
        this.nativeExpressADView = nativeExpressADView;
    }
}
