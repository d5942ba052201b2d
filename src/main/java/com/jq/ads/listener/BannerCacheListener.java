/*
 * Receives a banner load's result: the template ads with a from-cache flag and slot id, or an
 * error.
 */
package com.jq.ads.listener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * banner广告回调
 */
public interface BannerCacheListener {
    void cacheList(List<TTNativeExpressAd> list, boolean isCache, String adId);

    void loadErr(String msg, int code);
}
