/*
 * Receives a feed load's result: TTFeedAd or NativeExpressADView lists with a from-cache flag and
 * slot id, or an error with code, or gdtAdsClose.
 */
package com.jq.ads.listener;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * 信息流广告回调
 */
public interface FeedAdsListener {
    void getFeedAds(List<TTFeedAd> list, boolean isCache, String adId);

    void onGetFeedAdsError(String msg, int code);

    void getGDTNativeAds(List<NativeExpressADView> list, boolean isCache, String adId);

    void gdtAdsClose();
}
