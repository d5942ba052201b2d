/*
 * Outward feed callback: a TTFeedAd list or a single NativeExpressADView, each with its slot id,
 * an error message, or gdtAdsClose.
 */
package com.jq.ads.listener.outlistener;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * 信息流广告列表回调
 */
public interface FeedListListener {
    void onLoadFeed(List<TTFeedAd> list, String adId);

    void onLoadNative(NativeExpressADView view, String adId);

    void Err(String msg);

    void gdtAdsClose();
}
