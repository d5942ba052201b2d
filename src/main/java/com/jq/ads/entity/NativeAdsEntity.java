/*
 * Bundles one native ad for NativeAdListener.onNativeAds. The loader sets type and fills the ad
 * field that goes with it, and the receiver reads getType first to pick the matching getter.
 * Nothing here ties the fields to type, so the two must be set to agree.
 */
package com.jq.ads.entity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * 原生广告：type 1 穿山甲模板，2 广点通模板，4 广点通自渲染
 */
public class NativeAdsEntity {
    /**
     * Holds 0 until setType runs, and 0 matches none of the codes in the class comment.
     */
    private int type;
    private String adid;
    /**
     * The ad read when type is 1.
     */
    private TTNativeExpressAd ttNativeExpressAd;
    /**
     * The ad read when type is 2.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * The ad read when type is 4.
     */
    private NativeUnifiedADData nativeUnifiedADData;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    public NativeExpressADView getNativeExpressADView() {
        return nativeExpressADView;
    }

    public void setNativeExpressADView(NativeExpressADView nativeExpressADView) {
        this.nativeExpressADView = nativeExpressADView;
    }

    public NativeUnifiedADData getNativeUnifiedADData() {
        return nativeUnifiedADData;
    }

    public void setNativeUnifiedADData(NativeUnifiedADData nativeUnifiedADData) {
        this.nativeUnifiedADData = nativeUnifiedADData;
    }
}
