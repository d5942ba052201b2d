/*
 * Receives the loaded HomeAdsEntity, an error message, or gdtAdsClose.
 */
package com.jq.ads.listener.outlistener;

import com.jq.ads.entity.HomeAdsEntity;

/**
 * 信息流或原生广告回调
 */
public interface FeedOrNativeAdListener {
    void onHomeLoaded(HomeAdsEntity entity);

    void Err(String msg);

    void gdtAdsClose();
}
