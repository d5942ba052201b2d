/*
 * Receives one NativeAdsEntity to branch on by type, an error message, or a close.
 */
package com.jq.ads.listener.outlistener;

import com.jq.ads.entity.NativeAdsEntity;

/**
 * 原生（模板/自渲染）广告回调
 */
public interface NativeAdListener {
    void onNativeAds(NativeAdsEntity entity);

    void Err(String msg);

    void AdsClose();
}
