/*
 * Carries the news-page ads handed to NewsAdListener.onNewsAds. type picks the platform as the
 * class comment lists, and the matching list holds the ads of one load.
 */
package com.jq.ads.entity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * 资讯页广告：type 1 穿山甲模板，2 广点通模板
 */
public class NewsAdsEntity {
    private int type;
    private String adid;
    /**
     * A list, unlike NativeAdsEntity, so one entity can carry several ads of the same type-1 load.
     */
    private List<TTNativeExpressAd> ttNativeExpressAd;
    private List<NativeExpressADView> nativeExpressADView;

    public void setType(int type) {
        this.type = type;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setTtNativeExpressAd(List<TTNativeExpressAd> ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    public void setNativeExpressADView(List<NativeExpressADView> nativeExpressADView) {
        this.nativeExpressADView = nativeExpressADView;
    }
}
